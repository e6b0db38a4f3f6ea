/*
 * Checks rules that need no running game: the highscore table, the colour of score text and the
 * error for a missing asset. setUp gives the engine a bare activity as its context, a
 * shared-preferences file named rules and scale 1, so the table can save and reload without the
 * game's activity.
 */
package com.lanrelio.christmasboom;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwFrame;

import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the game rests on: the highscore table, score colours, missing assets. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void setUp() {
		AwEngine.ctx = Robolectric.setupActivity(Activity.class);
		AwEngine.preferences = AwEngine.ctx.getSharedPreferences("rules", Activity.MODE_PRIVATE);
		AwEngine.scale = 1;
	}

	String[] names() {
		// Names of the table rows, in order.
		String[] names = new String[Highscore.list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = Highscore.list.get(i).name;
		return names;
	}

	@Test
	public void highscoreTableKeepsTheTenBestInOrderTiesBelowAndSavesThem() {
		// initialize is expected to give ten '-' rows that a score of 1 beats and 0 does not.
		Highscore.initialize();
		assertFalse(Highscore.isHighscore(0));
		assertTrue(Highscore.isHighscore(1));
		Highscore.addScore("a", 100, 1);
		Highscore.addScore("b", 300, 3);
		// c ties a at 100 and goes below it, so on equal scores the earlier entry stays ahead.
		Highscore.addScore("c", 100, 2);
		assertArrayEquals(new String[] { "b", "a", "c", "-", "-", "-", "-", "-", "-", "-" }, names());
		for (int i = 0; i < 8; i++)
			Highscore.addScore("d" + i, 200, 0);
		assertArrayEquals(new String[] { "b", "d0", "d1", "d2", "d3", "d4", "d5", "d6", "d7", "a" }, names());
		// 100 only ties the last row, which does not count; adding it anyway leaves a in place.
		assertFalse(Highscore.isHighscore(100));
		Highscore.addScore("e", 100, 0);
		assertEquals("a", Highscore.list.get(9).name);
		// 150 beats a's 100 and replaces it, keeping the table at ten rows.
		Highscore.addScore("f", 150, 5);
		assertEquals(10, Highscore.list.size());
		// A second initialize reloads from preferences, so the list shows what addScore saved,
		// down to f's score and balls.
		Highscore.initialize();
		assertArrayEquals(new String[] { "b", "d0", "d1", "d2", "d3", "d4", "d5", "d6", "d7", "f" }, names());
		assertEquals(150, Highscore.list.get(9).score);
		assertEquals(5, Highscore.list.get(9).balls);
	}

	@Test
	public void scoreTextTakesOneShadeForEachPairOfColours() {
		Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Blank 10-by-10 images fill all 11 ball colours and the snowball, so Ball can be built
		// without loading assets.
		Assets.gfx.balls.big = new Bitmap[11];
		Arrays.fill(Assets.gfx.balls.big, image);
		Assets.gfx.snowball = image;
		AwEngine.random = new Random();
		AwFrame frame = new AwFrame();
		Ball ball = new Ball(frame);
		int[] shades = { Color.rgb(0, 113, 187), Color.rgb(15, 124, 60), Color.rgb(126, 25, 122),
				Color.rgb(192, 39, 45), Color.rgb(253, 243, 24), Color.rgb(255, 255, 0) };
		// Colours 0 and 1 share shade 0, 2 and 3 shade 1, and so on up to 10, which alone takes
		// shade 5: the shade is color / 2.
		for (ball.color = 0; ball.color <= 10; ball.color++)
			assertEquals(shades[ball.color / 2], new ScoreText(frame, ball, "+50", 100).paintFore.getColor());
		// The bonus text, built without a ball, takes shade 0.
		assertEquals(shades[0], new ScoreText(frame, "!! +1000 BONUS !!").paintFore.getColor());
	}

	@Test
	public void aMissingAssetGivesItsPath() {
		try {
			// The exception carries the asset path exactly as given.
			Assets.loadImage("gfx/missing.png");
			fail();
		} catch (Assets.AssetException e) {
			assertEquals("gfx/missing.png", e.path);
		}
	}
}
