/*
 * Checks UI elements without an activity: each test builds elements with a null parent or inside
 * frames and steps them with run, one call per frame. setUp fixes scale at 1 and the screen at
 * 1280 by 800, so positions can be checked as plain numbers and a centred, middled element sits at
 * 640,400. The tests cover bar text, timed fades, queued moves, an accelerating animation,
 * multi-line text placement, and how frames pass fades, alpha, motion and position to their
 * children.
 */
package com.lanrelio.awengine.ui;

import static org.junit.Assert.*;

import android.graphics.Paint;

import com.lanrelio.awengine.AwEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** How elements fade, move and hand both on to their children, and what a bar shows. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {
	@Before
	public void setUp() {
		// These engine fields are static and shared across tests, so each test starts from them
		// again; the frame test later sets scale to 2.
		AwEngine.scale = 1;
		AwEngine.width = 1280;
		AwEngine.height = 800;
	}

	@Test
	public void barTextFollowsItsDisplayType() {
		// A bar with maximum 120; the display type passed to setValue decides how its text is
		// written.
		AwBar bar = new AwBar(null, 120, 0, 0, 100, 10, 1, 0xFF000000, 0xFFFFFFFF, 0, AwElement.REL_TOP + AwElement.REL_LEFT);
		bar.setValue(30, AwBar.DISPLAY_VALUEONLY);
		assertEquals("30", bar.text);
		bar.setValue(30, AwBar.DISPLAY_FULL);
		assertEquals("30/120", bar.text);
		bar.setValue(30, AwBar.DISPLAY_PERCENTAGE);
		// 30 of 120 is 25%.
		assertEquals("25%", bar.text);
		bar.setValue(30, AwBar.DISPLAY_NONE);
		assertEquals("", bar.text);
		// A negative value is expected to show as 0.
		bar.setValue(-5, AwBar.DISPLAY_FULL);
		assertEquals("0/120", bar.text);
		// The three-argument form also replaces the maximum, here with 240.
		bar.setValue(60, 240, AwBar.DISPLAY_FULL);
		assertEquals("60/240", bar.text);
	}

	@Test
	public void fadesStartAfterTheirWaitAndStopAtTheLimits() {
		AwElement element = new AwElement(null, 0, 0, 10, 10, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
		// Traced by the runs below: alpha stays 255 on the first run, then falls by 100 per run,
		// 155 then 55, and stops at 0 instead of going negative.
		element.fadeOut(100, 2);
		element.run();
		assertEquals(255, element.getAlpha());
		element.run();
		assertEquals(155, element.getAlpha());
		element.run();
		element.run();
		assertEquals(0, element.getAlpha());
		// At alpha 0 the element is expected to ignore a touch at its own centre.
		assertFalse(element.touchTest(640, 400));
		// A step of 300 overshoots 255 in one run and is held at 255, and touches work again.
		element.fadeIn(300);
		element.run();
		assertEquals(255, element.getAlpha());
		assertTrue(element.touchTest(640, 400));
		// With a wait of 0, one run still leaves alpha at 255.
		element.fadeOut(10, 0);
		element.run();
		assertEquals(255, element.getAlpha());
	}

	@Test
	public void movesAreOffsetsThatWaitAddUpAndSnapToTheTarget() {
		AwElement element = new AwElement(null, 100, 100, 10, 10, AwElement.REL_LEFT);
		// Two moves queue up: +50 in x after a wait of 1, then +10 with none; they are expected to
		// add up to 60, so the target is 100 + 60 = 160.
		element.move(50, 0, 1, 0.5f);
		element.move(10, 0, 0, 0.5f);
		element.run();
		assertEquals(100, element.midX, 0);
		// While in motion the element is expected to refuse a touch even at its old centre.
		assertFalse(element.touchTest(100, 100));
		element.run();
		// The second run covers half of the 60 at 0.5, giving 130; the loop then runs until motion
		// ends exactly at 160.
		assertEquals(130, element.midX, 1e-4);
		while (element.isInMotion)
			element.run();
		assertEquals(160, element.midX, 0);
		// With width 10, left is midX minus half the width: 160 - 5 = 155.
		assertEquals(155, element.left, 0);
		assertTrue(element.touchTest(160, 100));
	}

	@Test
	public void accelerationGoesStraightToTheTargetFasterEachFrame() {
		AwElement element = new AwElement(null, 100, 100, 10, 10, AwElement.REL_LEFT);
		// From (100,100) toward (40,20) the gap of 60 by 80 is a 3-4-5 direction; steps of 5, then
		// 10 give (97,96) and then (91,88), each run moving 5 further than the last, and the last
		// step lands exactly on the target.
		AwAnimationAccelerate anim = new AwAnimationAccelerate(element, 0, 40, 20, 5);
		anim.run();
		assertEquals(97, element.midX, 1e-4);
		assertEquals(96, element.midY, 1e-4);
		anim.run();
		assertEquals(91, element.midX, 1e-4);
		assertEquals(88, element.midY, 1e-4);
		while (!anim.isFinished)
			anim.run();
		assertEquals(40, element.midX, 0);
		assertEquals(20, element.midY, 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void multiLineTextStaysCentredWhenRepositioned() {
		// Native graphics mode gives real text measurement, so the two lines have a measured
		// height to centre.
		AwText text = new AwText(null, "one\ntwo", null, 20, Paint.Align.CENTER, 0, 100, 0xFF000000, AwElement.REL_LEFT);
		float centred = text.midTextY;
		// Setting the same position again is expected to leave midTextY unchanged.
		text.setPosition(0, 100, AwElement.REL_LEFT);
		assertEquals(centred, text.midTextY, 0);
	}

	@Test
	public void framesHandFadesAlphaAndMovesOnToTheirChildren() {
		AwFrame frame = new AwFrame();
		AwFrame inner = new AwFrame(frame);
		AwElement child = new AwElement(inner, 10, 10, 4, 4, AwElement.REL_LEFT);
		// A fade step of 255 takes the outer frame to zero in one run, and the grandchild inside
		// inner follows.
		frame.fadeOut(255);
		frame.run();
		assertEquals(0, child.getAlpha());
		// setAlpha on the outer frame is expected to reach the grandchild at once, without a run.
		frame.setAlpha(200);
		assertEquals(200, child.getAlpha());
		frame.move(0, 100, 0, 1);
		// A +100 move in y with no wait at speed 1 is over after two runs, leaving the child at 10
		// + 100 = 110.
		frame.run();
		frame.run();
		assertFalse(child.isInMotion);
		assertEquals(110, child.midY, 0);
		// Once the child's parent is cleared, the next run of the outer frame is expected to drop
		// it from inner.children.
		child.parent = null;
		frame.run();
		assertTrue(inner.children.isEmpty());
		// At scale 2 each child ends at twice the sum of its own offset and the frame's:
		// 2*(10+100) = 220 and 2*(20+50) = 140 for first, 620 and 440 for second, even though root
		// is positioned after its children.
		AwEngine.scale = 2;
		AwFrame root = new AwFrame(), first = new AwFrame(root), second = new AwFrame(root);
		first.setPosition(100, 50, AwElement.REL_TOP + AwElement.REL_LEFT);
		second.setPosition(300, 200, AwElement.REL_TOP + AwElement.REL_LEFT);
		root.setPosition(10, 20, AwElement.REL_TOP + AwElement.REL_LEFT);
		assertEquals(220, first.midX, 0);
		assertEquals(140, first.midY, 0);
		assertEquals(620, second.midX, 0);
		assertEquals(440, second.midY, 0);
	}
}
