/*
 * Runs the game as a scripted session: it builds the activity, then reads the file named by the
 * play property line by line, skipping blank lines and lines starting with #, and turns each
 * command into frames, a tap, a back press, typing or a button click in the latest dialog, or a
 * PNG screenshot. After every command the main looper is idled, started activities are printed,
 * and the activity finishing is printed the first time it happens. An unknown command stops the
 * run with an exception.
 */
package com.lanrelio.christmasboom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launcher, not a test: starts ChristmasBoom in Robolectric, its host, as a device would, and plays
 * the input lines of the file named by -Dplay (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	Activity activity;
	Bitmap screen;

	@Test
	public void play() throws Exception {
		// Each track lasts a day: under Robolectric each loop of looped music doubles the looper's messages
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		// setup() takes the activity through create, start, resume and visible, so the decor view
		// has a size for the screen bitmap.
		activity = Robolectric.buildActivity(ChristmasBoom.class).setup().get();
		View window = activity.getWindow().getDecorView();
		screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		boolean finished = false;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			// Only the first space splits, so the rest of the line stays whole in word[1], spaces
			// and all, as typed text or a button label.
			String[] word = line.trim().split(" ", 2);
			if (word[0].isEmpty() || word[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			if (word[0].equals("frames")) {
				// frames N runs N frames of 33 ms each; a missing or non-numeric count throws.
				for (int i = Integer.parseInt(word[1]); i > 0; i--) frame();
			} else if (word[0].equals("tap")) {
				// tap X Y sends a down and then an up at the same point.
				String[] xy = word[1].split(" ");
				touch(MotionEvent.ACTION_DOWN, xy);
				touch(MotionEvent.ACTION_UP, xy);
			} else if (word[0].equals("back")) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (word[0].equals("type")) {
				((EditText) find(dialog(), EditText.class, null)).setText(word[1]);
			} else if (word[0].equals("click")) {
				// click LABEL presses the first Button in the dialog, depth first, whose text
				// equals the rest of the line.
				find(dialog(), Button.class, word[1]).performClick();
			} else if (word[0].equals("shot")) {
				try (FileOutputStream out = new FileOutputStream(word[1])) {
					// Draws one more frame, so the clock moves another 33 ms, and writes it as
					// PNG, where the quality value has no effect.
					frame().compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} else {
				throw new IllegalArgumentException("unknown input: " + line);
			}
			// Runs what the command posted before the next line is read.
			shadowOf(Looper.getMainLooper()).idle();
			// Drains every intent started since the last command, such as market links.
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
				System.out.println("started activity: " + i.getAction() + " " + i.getData());
			// finished keeps the message to one print, as isFinishing stays true on later lines.
			if (activity.isFinishing() && !finished) {
				finished = true;
				System.out.println("activity finished");
			}
		}
	}

	/** One frame: the clock moves 33 ms and the window is drawn, with an open dialog over it. */
	Bitmap frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		Canvas canvas = new Canvas(screen);
		activity.getWindow().getDecorView().draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog has its own window, which the decor view draw leaves out, so it is
		// drawn centred on top.
		if (dialog != null && dialog.isShowing()) {
			View view = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
		}
		return screen;
	}

	void touch(int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		// Both times are the current uptime, so down and up fall on one instant; the event is
		// recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	View dialog() {
		// Root view of the latest dialog; if no dialog was ever shown, the null result ends in an
		// exception.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static View find(View view, Class<?> type, String text) {
		// When text is given the view is read as a Button, as the click command does.
		if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString())))
			return view;
		// Searches children depth first and returns the first match, or null when none matches.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) return found;
			}
		return null;
	}
}
