/*
 * Exercises engine parts on their own under Robolectric, with AwEngine.initialize given a fresh
 * activity before each test, which also gives the ad test its AwEngine.layout. Each test builds
 * its objects and drives them with the class-wide runAll steps or direct calls, then checks
 * fields. The tests cover entity motion and collision, fading floating text, a web request against
 * a local HTTP server, an ad banner's show and close, and the geometry helpers.
 */
package com.lanrelio.awengine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Engine parts that the game itself leaves unused. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Before
	public void setUp() {
		AwEngine.initialize(Robolectric.buildActivity(Activity.class).create().get());
	}

	@Test
	public void entitiesTakeForcesSlowDownCollideAndLeaveWhenUnspawned() {
		Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Entity a = new Entity(image), b = new Entity(image);
		// The force is given before spawn; after one runAll the test expects x at 10 and vx at 9.
		a.applyForce(0, 10);
		a.spawn();
		b.spawn();
		// b is spawned and unspawned before the frame, so only a is expected on the list after
		// runAll.
		b.unspawn();
		Entity.runAll();
		assertEquals(1, Entity.list.size());
		assertEquals(10, a.x, 1e-4);
		assertEquals(9, a.vx, 1e-4);
		a.mass = 2;
		// With mass 2, a force of 4 applied just below the entity's own position is expected to
		// turn it to pi/2 and give vy 2, which is 4 over 2.
		a.applyForce(a.x, a.y + 5, 4);
		assertEquals(Math.PI / 2, a.rotation, 1e-6);
		assertEquals(2, a.vy, 1e-4);
		// With two 20-pixel images, an x gap of 19.9 counts as a collision and a gap of exactly 20
		// does not.
		b.x = a.x + 19.9f;
		assertTrue(a.collidesWith(b));
		b.x = a.x + 20;
		assertFalse(a.collidesWith(b));
	}

	@Test
	public void floatingTextDriftsFadesAndLeavesTheList() {
		FloatingText text = new FloatingText("+1", 0, 0, -2, 20, 100, 0xFFFF0000);
		// One step moves y by -2 and takes alpha from 255 to 155, a drop of 100; the third step is
		// expected to remove the text from the list.
		FloatingText.runAll();
		assertEquals(-2, text.y, 0);
		assertEquals(155, text.paint.getAlpha());
		FloatingText.runAll();
		assertTrue(FloatingText.list.contains(text));
		FloatingText.runAll();
		assertFalse(FloatingText.list.contains(text));
	}

	@Test
	public void webRequestKeepsTheWholeResponse() throws Exception {
		String body = "0123456789".repeat(300);
		// Port 0 lets the system choose a free port, read back through getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
		try {
			AsyncWebRequest request = new AsyncWebRequest();
			// doInBackground is called directly on the test thread, so the whole 3000-character
			// body is read before the assertion.
			request.doInBackground("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			assertEquals(body, request.response);
		} finally {
			// stop(0) shuts the server without waiting, and the finally block runs it even when
			// the assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void adBannerShowsOnceAndItsCloseButtonHidesIt() {
		AdBanner ad = new AdBanner(300, 250, 0, 0, RelativeLayout.ALIGN_PARENT_TOP);
		ad.show();
		// A second show is expected to add nothing, leaving one child in the layout.
		ad.show();
		assertFalse(ad.isHidden);
		assertEquals(1, AwEngine.layout.getChildCount());
		// The banner's first child acts as the close button here, hiding the banner and taking it
		// out of the layout.
		ad.getChildAt(0).performClick();
		assertTrue(ad.isHidden);
		assertEquals(0, AwEngine.layout.getChildCount());
	}

	@Test
	public void intersectionsAndAngles() {
		// As the test reads the arguments, the segment from (-10,0) to (10,0) crosses a radius-5
		// circle at the origin at x=5 and x=-5, reported as 3; starting at the centre gives 1, and
		// a circle 100 away gives 0.
		assertEquals(3, AwEngine.isIntersection(-10, 0, 10, 0, 0, 0, 5));
		assertEquals(5, AwEngine.intersectX1, 1e-4);
		assertEquals(-5, AwEngine.intersectX2, 1e-4);
		assertEquals(1, AwEngine.isIntersection(0, 0, 10, 0, 0, 0, 5));
		assertEquals(0, AwEngine.isIntersection(-10, 0, 10, 0, 0, 100, 5));
		// From 3 to -3 radians the raw gap of 6 is wrapped by 2*pi to about -0.283, the shorter
		// way round.
		assertEquals(6 - 2 * Math.PI, AwEngine.angleDifference(3, -3), 1e-5);
		// spinAgainst steps the first angle toward the second by at most 0.1: 0.1 either way, only
		// 0.05 when that is all that is left, and from 3 toward -3 it goes up to 3.1, across pi,
		// as that is the shorter way.
		assertEquals(0.1f, AwEngine.spinAgainst(0, 1, 0.1f), 1e-6);
		assertEquals(-0.1f, AwEngine.spinAgainst(0, -1, 0.1f), 1e-6);
		assertEquals(0.05f, AwEngine.spinAgainst(0, 0.05f, 0.1f), 1e-6);
		assertEquals(3.1f, AwEngine.spinAgainst(3, -3, 0.1f), 1e-6);
	}
}
