/*
 * Plays the game through the ChristmasBoom activity as Robolectric builds it, with touches,
 * back-key presses and frames of 33 ms of looper time, each drawn into a 1280 by 800 bitmap.
 * Helpers wait for the menu or a running game by stepping frames, failing after 400, and reach
 * into game fields to set up cases: game() stops new balls from arriving, and ball() places a
 * still ornament at the screen centre where a tap lands. Each test then checks game state, saved
 * preferences, started intents or drawn pixels. Media playback is given a fixed length before each
 * activity starts.
 */
package com.lanrelio.christmasboom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanrelio.awengine.Audio;
import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.SiriusLogo;
import com.lanrelio.awengine.ui.AwElement;
import com.lanrelio.awengine.ui.AwImage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What a player does in the game, played through the activity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	ChristmasBoom activity;
	Bitmap screen = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void start() {
		// Every data source gets media info of 100000 ms, which the shadow media player needs
		// before the game's music can be set up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		activity = Robolectric.buildActivity(ChristmasBoom.class).setup().get();
	}

	void frames(int n) {
		for (; n > 0; n--) {
			// idleFor moves the looper clock 33 ms and runs what falls due, then the decor view is
			// drawn, so each call is one frame.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33));
			activity.getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	void until(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Fails the test instead of looping forever when the condition never comes true.
			assertTrue("still waiting after 400 frames", i < 400);
			frames(1);
		}
	}

	void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// idle runs whatever the touch posted, so its effects can be checked right after the call.
		shadowOf(getMainLooper()).idle();
	}

	void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Taps the centre of the view, found from its location in the window, as for the ad's
		// close button.
		tap(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	void back() {
		// The key press is handled at once; no looper idle follows, and callers check the mode
		// straight after.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	<T> T shown(Class<T> type) {
		// Returns the first child of the engine layout of the given type, or null.
		for (int i = 0; i < AwEngine.layout.getChildCount(); i++)
			if (type.isInstance(AwEngine.layout.getChildAt(i)))
				return type.cast(AwEngine.layout.getChildAt(i));
		return null;
	}

	Menu menu() {
		// Waiting for MODE_MENU covers both the splash loading into the menu and a return from a
		// game.
		until(() -> shown(Menu.class) != null && shown(Menu.class).mode == Menu.MODE_MENU);
		return shown(Menu.class);
	}

	/** Plays from the menu into a running game that launches no balls of its own. */
	Game game() {
		menu();
		// 390,150 is the play spot; it brings up the small ad, whose second child is tapped a
		// frame later to close it and let the game start.
		tap(390, 150);
		frames(1);
		tap(ChristmasBoom.adSmall.getChildAt(1));
		until(() -> shown(Game.class) != null && shown(Game.class).mode == Game.MODE_PLAY);
		Game game = shown(Game.class);
		// A next-ball time of Long.MAX_VALUE and an empty fBalls leave only the balls a test adds.
		game.timeBalls = Long.MAX_VALUE;
		game.fBalls.children.clear();
		return game;
	}

	/** Runs the clock out and taps past the score, back to the menu when the score is not a top-10 one. */
	Menu timeOut(Game game) {
		// One millisecond left runs out on the next frame; waiting for alpha 255 then covers the
		// fade before the tap.
		game.timeRemaining = 1;
		until(() -> game.alpha == 255);
		tap(640, 400);
		return menu();
	}

	/** A still ball of the given colour (-1, a snowball) in the middle of the screen. */
	Ball ball(Game game, int color) {
		Ball ball = new Ball(game.fBalls);
		ball.color = color;
		ball.setImage(color < 0 ? Assets.gfx.snowball : Assets.gfx.balls.big[color]);
		ball.midX = 640;
		ball.midY = 400;
		ball.r = 0;
		// updatePosition applies the midX and midY just set, so the ball sits under a tap at
		// 640,400.
		ball.updatePosition();
		return ball;
	}

	int count(Game game, Class<?> type) {
		int n = 0;
		// Counts fFragments children of the given class, such as Fragment or ScoreText.
		for (Object child : game.fFragments.children)
			if (type.isInstance(child)) n++;
		return n;
	}

	@Test
	public void startRunsTheEngineAndTheSplashLoadsEveryAssetIntoTheMenu() {
		// setup() has already started the engine: the activity is its context and the logo is the
		// first layout child.
		assertSame(activity, AwEngine.ctx);
		assertTrue(AwEngine.layout.getChildAt(0) instanceof SiriusLogo);
		assertEquals(10, Highscore.list.size());
		// The submit dialog's context wraps the activity, so its base context is checked.
		assertSame(activity, ((ContextWrapper) SubmitDialog.dialog.getContext()).getBaseContext());
		menu();
		// By the time the menu shows, every asset has loaded without error and the logo has left
		// the layout.
		assertEquals(Assets.countTotal, Assets.countLoaded);
		assertNull(Assets.error);
		assertNull(shown(SiriusLogo.class));
	}

	@Test
	public void playShowsTheAdAndStartsTheGameOnlyOnceItsCloseButtonIsTapped() {
		menu();
		tap(390, 150);
		// Forty frames pass with the ad up and still no game, so the game waits for the close
		// button.
		frames(40);
		assertSame(AwEngine.layout, ChristmasBoom.adSmall.getParent());
		assertNull(shown(Game.class));
		tap(ChristmasBoom.adSmall.getChildAt(1));
		assertTrue(ChristmasBoom.adSmall.isHidden);
		assertNull(ChristmasBoom.adSmall.getParent());
		// The game is expected to replace the menu one frame after the ad closes.
		frames(1);
		assertNotNull(shown(Game.class));
		assertNull(shown(Menu.class));
	}

	@Test
	public void scoreBringsInTheHighscoreRowsAndBackSendsThemAway() {
		Menu menu = menu();
		// 940,150 is the score button; the mode changes at once and the rows take 60 frames to
		// slide in.
		tap(940, 150);
		assertEquals(Menu.MODE_SCORE, menu.mode);
		frames(60);
		assertEquals(140, menu.txtHighscoreNames[0].midY, 0.01);
		assertEquals(725, menu.txtHighscoreBalls[9].midY, 0.01);
		assertEquals(0, menu.btnPlay.getAlpha());
		back();
		assertEquals(Menu.MODE_MENU, menu.mode);
		frames(60);
		// Sent away, the first row ends 1000 above its shown place: 140 - 1000 = -860.
		assertEquals(-860, menu.txtHighscoreNames[0].midY, 0.01);
		assertEquals(255, menu.btnPlay.getAlpha());
	}

	@Test
	public void rateAndMoreGamesOpenTheMarket() {
		menu();
		// 440,550 is rate and 820,400 more games; each starts an ACTION_VIEW market intent, read
		// back from the shadow activity.
		tap(440, 550);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.lanrelio.christmasboom", rate.getDataString());
		tap(820, 400);
		assertEquals("market://search?q=pub:Example%20Studio", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void soundToggleSwitchesSoundAndMusicKeepsThemAndShowsTheState() {
		menu();
		// One toggle turns off both sound and music and saves both preference keys.
		tap(1065, 700);
		assertFalse(Audio.isSoundEnabled);
		assertFalse(Audio.isMusicEnabled);
		assertFalse(AwEngine.preferences.getBoolean("bAudioSound", true));
		assertFalse(AwEngine.preferences.getBoolean("bAudioMusic", true));
		frames(1);
		// The drawn toggle is checked by matching a screen pixel with one from the off image; the
		// same check after a game shows the state survives the trip there and back.
		assertEquals(Assets.gfx.menu.off.getPixel(8, 50), screen.getPixel(998, 700));
		timeOut(game());
		assertEquals(Assets.gfx.menu.off.getPixel(8, 50), screen.getPixel(998, 700));
		// Toggling again turns both back on; music is checked through its saved key.
		tap(1065, 700);
		assertTrue(Audio.isSoundEnabled);
		assertTrue(AwEngine.preferences.getBoolean("bAudioMusic", false));
		frames(1);
		assertEquals(Assets.gfx.menu.on.getPixel(8, 50), screen.getPixel(998, 700));
	}

	@Test
	public void exitAsksByeNopeClosesItAndYesFinishesAfterTheFarewell() {
		Menu menu = menu();
		// 80,690 is exit, 760,500 nope and 520,500 yes; each answer is tapped only once its button
		// has stopped moving in.
		tap(80, 690);
		assertEquals(Menu.MODE_AREYOUSURE, menu.mode);
		until(() -> !menu.btnExitNope.isInMotion);
		tap(760, 500);
		assertEquals(Menu.MODE_MENU, menu.mode);
		// Back from the menu asks the same question as the exit button.
		back();
		assertEquals(Menu.MODE_AREYOUSURE, menu.mode);
		until(() -> !menu.btnExitYes.isInMotion);
		tap(520, 500);
		assertEquals(Menu.MODE_BYEBYE, menu.mode);
		// The farewell keeps the activity open for more than 100 frames and finishes it within
		// 120.
		frames(100);
		assertFalse(activity.isFinishing());
		frames(20);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapsBurstOrnamentsScoreByHowManyAndAFullGarlandGivesTheBonus() {
		Game game = game();
		// A colour-3 ball hit alone scores 50 and is expected to leave 9 fragments, one score text
		// and one small ball in fTinies.
		ball(game, 3);
		tap(640, 400);
		assertEquals(50, game.score);
		assertEquals(1, game.ballsHit);
		assertEquals(9, count(game, Fragment.class));
		assertEquals(1, count(game, ScoreText.class));
		assertEquals(1, game.fTinies.children.size());

		game.fBalls.children.clear();
		ball(game, 1);
		ball(game, 10);
		// Two balls under one tap score 250 together, from 50 to 300; colour 10 leaves 8 fragments
		// where the others leave 9.
		tap(640, 400);
		assertEquals(300, game.score);
		assertEquals(3, game.ballsHit);
		assertEquals(9 + 9 + 8, count(game, Fragment.class));

		// With the small ball from the first tap and two from the double hit, these 12 make 15, so
		// the next hit makes 16: all 16 drop and the score rises by 1050, the 50 for the hit plus
		// the 1000 bonus.
		for (int i = 0; i < 12; i++)
			new AwImage(game.fTinies, Assets.gfx.balls.small[0], 0, 0, AwElement.REL_TOP + AwElement.REL_LEFT);
		game.fBalls.children.clear();
		ball(game, 0);
		tap(640, 400);
		assertEquals(300 + 1050, game.score);
		assertEquals(0, game.fTinies.children.size());
		assertEquals(16, game.fTiniesDropped.children.size());
		frames(20);
		// Dropped small balls are expected to leave fTiniesDropped within 20 frames.
		assertEquals(0, game.fTiniesDropped.children.size());
	}

	@Test
	public void snowballsCostLivesAndTheFourthEndsTheGame() {
		Game game = game();
		// A snowball costs one of three lives and takes the third life image off screen.
		ball(game, -1);
		tap(640, 400);
		assertEquals(2, game.lives);
		assertNull(game.imgLives[2].parent);
		assertEquals(255, game.imgCumshot.getAlpha());
		// While the image shown by the snowball is at full alpha, an ornament tap is expected to
		// score nothing; it is cleared to 0 before the next tap.
		ball(game, 0);
		tap(640, 400);
		assertEquals(0, game.score);

		// With no lives left a further snowball ends the game: it counts no hit and the game goes
		// to MODE_FADEOUT.
		game.lives = 0;
		game.imgCumshot.setAlpha(0);
		game.fBalls.children.clear();
		ball(game, -1);
		tap(640, 400);
		assertEquals(0, game.ballsHit);
		assertEquals(Game.MODE_FADEOUT, game.mode);
	}

	@Test
	public void backPausesTheClockAndBackOrATapResumes() {
		Game game = game();
		back();
		assertEquals(Game.MODE_PAUSED, game.mode);
		// Pausing stops the music, and the remaining time stays frozen over 20 frames.
		assertFalse(Audio.currentMusic.isPlaying());
		long left = game.timeRemaining;
		frames(20);
		assertEquals(left, game.timeRemaining);
		back();
		// Back again resumes through MODE_FADEIN with the music playing; the clock runs again once
		// MODE_PLAY is back.
		assertEquals(Game.MODE_FADEIN, game.mode);
		assertTrue(Audio.currentMusic.isPlaying());
		until(() -> game.mode == Game.MODE_PLAY);
		frames(1);
		assertTrue(game.timeRemaining < left);
		back();
		// While paused, a tap anywhere also resumes.
		tap(640, 400);
		assertEquals(Game.MODE_FADEIN, game.mode);
	}

	@Test
	public void aTopTenScoreAsksForTheNameAndTheMenuListsItALowerOneGoesStraightBack() {
		Game game = game();
		// 1234 beats every row of the table the activity starts with, so the end of this game
		// opens the name dialog.
		game.score = 1234;
		game.ballsHit = 7;
		game.timeRemaining = 1;
		frames(1);
		assertEquals(Game.MODE_FADEOUT, game.mode);
		until(() -> game.alpha == 255);
		tap(640, 400);
		frames(1);
		assertTrue(SubmitDialog.dialog.isShowing());
		((EditText) SubmitDialog.dialog.findViewById(R.id.name)).setText("Santa");
		// Submitting closes the dialog and saves the entry as row 0 under the iHighscoreScore0 and
		// iHighscoreBalls0 keys.
		SubmitDialog.dialog.findViewById(R.id.submit).performClick();
		frames(1);
		assertFalse(SubmitDialog.dialog.isShowing());
		assertEquals(1234, AwEngine.preferences.getInt("iHighscoreScore0", 0));
		assertEquals(7, AwEngine.preferences.getInt("iHighscoreBalls0", 0));
		Menu menu = menu();
		assertEquals("Santa", menu.txtHighscoreNames[0].text[0]);
		assertEquals("1234", menu.txtHighscoreScores[0].text[0]);
		assertEquals("7", menu.txtHighscoreBalls[0].text[0]);

		// A fresh game ending with no score is not a top-10 score, so no dialog opens and row 1
		// still holds the '-' placeholder.
		timeOut(game());
		assertFalse(SubmitDialog.dialog.isShowing());
		assertEquals("-", Highscore.list.get(1).name);
	}

	@Test
	public void everyGameReportsToTheStatsServerFirstPlayOnlyOnce() throws Exception {
		BlockingQueue<String> reports = new LinkedBlockingQueue<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			reports.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// The proxy properties send the game's report request, whatever its host, to this local
		// server; through a proxy the recorded URI is the full absolute URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		try {
			// The first game reports is_first_play=1 and later ones 0, each with the install ID;
			// poll waits up to 10 seconds for each request.
			String report = "http://stats.example/report.php?game_id=6&is_first_play=%d&install_id=" + AwEngine.installID;
			Game game = game();
			assertEquals(String.format(report, 1), reports.poll(10, TimeUnit.SECONDS));
			timeOut(game);
			game();
			assertEquals(String.format(report, 0), reports.poll(10, TimeUnit.SECONDS));
		} finally {
			// Clearing the properties keeps later tests from routing through the stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
