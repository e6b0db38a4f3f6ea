/*
 * Draws the title menu as a full-screen View and runs a small state machine held in mode, which
 * onDraw and the input handlers both read and change. onDraw advances the engine animations, draws
 * the frame of images and lays a white fade over it, with an alpha that depends on mode. Back
 * presses and taps switch between the menu, the highscore list and the exit confirmation by moving
 * or fading elements. The highscore texts are built from Highscore.list in field initializers, so
 * Highscore.initialize must run before a Menu is constructed. Leaving for the game or closing the
 * activity happens only in onDraw, once the fade is complete.
 */
package com.lanrelio.christmasboom;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelio.awengine.Audio;
import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwAnimation;
import com.lanrelio.awengine.ui.AwAnimationShake;
import com.lanrelio.awengine.ui.AwElement;
import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwImage;
import com.lanrelio.awengine.ui.AwText;

public class Menu extends View {
	static final int MODE_MENU = 0;
	static final int MODE_SCORE = 1;
	static final int MODE_HELP = 2;
	static final int MODE_AREYOUSURE = 3;
	static final int MODE_FADEIN = 4;
	static final int MODE_FADEOUT = 5;
	static final int MODE_BYEBYE = 6;
	
	/**
	 * alpha is the fade overlay's opacity, from 0 to 255; it starts opaque so the menu fades in
	 * from white.
	 */
	int mode = MODE_FADEIN;
	int alpha = 255;
	
	Paint paintFade = new Paint();
	Paint paintByeTop = new Paint();
	Paint paintByeBottom = new Paint();
	
	AwFrame fAll = new AwFrame();
	AwImage imgBackground = new AwImage(fAll, Assets.gfx.menu.back, 0, 0, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnPlay = new AwImage(fAll, Assets.gfx.menu.play, -250, -250, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnScore = new AwImage(fAll, Assets.gfx.menu.score, 300, -250, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnMoreGames = new AwImage(fAll, Assets.gfx.menu.moreGames, 180, 0, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnRate = new AwImage(fAll, Assets.gfx.menu.rate, -200, 150, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnSound = new AwImage(fAll, Assets.gfx.menu.sound, 100, 300, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage tglSound = new AwImage(fAll, Audio.isSoundEnabled ? Assets.gfx.menu.on : Assets.gfx.menu.off, 425, 300, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnExit = new AwImage(fAll, Assets.gfx.menu.exit, 80, -110, AwElement.REL_BOTTOM);
	/**
	 * The confirmation elements sit about 1000 units above view; onKeyDown moves this frame by
	 * 1000 to bring them in and by -1000 to take them away.
	 */
	AwFrame fExit = new AwFrame(fAll);
	AwImage imgAreYouSure = new AwImage(fExit, Assets.gfx.menu.areYouSure, 0, -1000, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwText txtAreYouSure = new AwText(fExit, "bye?", Assets.fonts.sleigh, 140, Paint.Align.LEFT, -50, -1050, 0xFF113399, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnExitYes = new AwImage(fExit, Assets.gfx.menu.yes, -120, -900, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwImage btnExitNope = new AwImage(fExit, Assets.gfx.menu.nope, 120, -900, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	
	/**
	 * The arrays are sized and filled from Highscore.list at construction, so they need the list
	 * loaded first and do not follow later changes to it.
	 */
	AwText[] txtHighscoreNames = new AwText[Highscore.list.size()];
	AwText[] txtHighscoreScores = new AwText[Highscore.list.size()];
	AwText[] txtHighscoreBalls = new AwText[Highscore.list.size()];
	
	/**
	 * Number of frames the goodbye message stays on screen after the fade reaches full white,
	 * before the activity finishes.
	 */
	int ticksByeBye = 90;
	
	public Menu() {
		super(AwEngine.ctx);
		paintFade.setColor(0xFFFFFFFF);
		paintByeTop.setTextSize(90 * AwEngine.scale);
		paintByeTop.setColor(0xFF112266);
		paintByeTop.setTypeface(Assets.fonts.sleigh);
		paintByeTop.setTextAlign(Paint.Align.CENTER);
		paintByeBottom.setTextSize(90 * AwEngine.scale);
		paintByeBottom.setColor(0xFF224499);
		paintByeBottom.setTypeface(Assets.fonts.sleigh);
		paintByeBottom.setTextAlign(Paint.Align.CENTER);
		for(int i = 0; i < Highscore.list.size(); i++) {
			Highscore.Entry entry = Highscore.list.get(i);
			// Rows step 65 apart around row 4 and are each shifted 1000 up so the list starts out
			// of view: row 0 sits at -260 - 1000 = -1260 and row 9 at 325 - 1000 = -675.
			txtHighscoreNames[i] = new AwText(fAll, entry.name, Assets.fonts.sleigh, 80, Paint.Align.LEFT, -450, (i - 4) * 65 - 1000, 0xFF223399, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
			txtHighscoreScores[i] = new AwText(fAll, Integer.toString(entry.score), Assets.fonts.sleigh, 60, Paint.Align.RIGHT, 250, (i - 4) * 65 - 1000, 0xFF223399, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
			txtHighscoreBalls[i] = new AwText(fAll, Integer.toString(entry.balls), Assets.fonts.sleigh, 60, Paint.Align.RIGHT, 450, (i - 4) * 65 - 1000, 0xFF223399, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
		}
		Audio.playMusic("menu.mp3", true);
		// Adding itself to the engine layout puts this view on screen.
		AwEngine.layout.addView(this);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// beginFrame and endFrame bracket every draw; animations and the frame advance once per
		// draw, so motion speed is tied to the draw rate.
		AwEngine.beginFrame(this, canvas);
		
		AwAnimation.runAll();
		fAll.run();
		fAll.draw();
		if(mode == MODE_FADEIN) {
			// Fading in drops alpha by 10 per frame: 255, 245, ..., 5, then -5 is clamped to 0,
			// and the menu becomes interactive after 26 frames.
			alpha -= 10;
			if(alpha < 0) {
				alpha = 0;
				mode = MODE_MENU;
			}
			paintFade.setAlpha(alpha);
			canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
		} else if(mode == MODE_FADEOUT) {
			// Fading out normally starts from 0 and reaches 255 after 26 frames, then stays white
			// each frame until adSmall reports hidden.
			alpha += 10;
			if(alpha > 255) {
				alpha = 255;
				// Start the game only once the ad has been closed
				if(ChristmasBoom.adSmall.isHidden) {
					// Removing this view stops further draws, so this branch does not create a
					// second game.
					AwEngine.layout.removeView(this);
					new Game();
				}
			}
			paintFade.setAlpha(alpha);
			canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
		} else if(mode == MODE_BYEBYE) {
			alpha += 10;
			if(alpha > 255) {
				alpha = 255;
				// Once the screen is white, ticksByeBye counts down 90 frames while the goodbye
				// text shows, and then the activity finishes.
				ticksByeBye--;
				if(ticksByeBye <= 0) {
					AwEngine.ctx.finish();
				}
				paintFade.setAlpha(alpha);
				canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
				canvas.drawText("The ExampleStudio Team", AwEngine.width * 0.5f, AwEngine.height * 0.5f - 60 * AwEngine.scale, paintByeTop);
				canvas.drawText("wishes you a Merry Christmas!", AwEngine.width * 0.5f, AwEngine.height * 0.5f + 80 * AwEngine.scale, paintByeBottom);
			} else {
				paintFade.setAlpha(alpha);
				canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
			}
		}
		
		AwEngine.endFrame(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps out one level: score list to menu, menu to exit confirmation, confirmation to
		// menu, help to menu. It is consumed in every mode, fades included.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mode == MODE_SCORE) {
				mode = MODE_MENU;
				for(int i = 0; i < Highscore.list.size(); i++) {
					// Rows slide back by -1000, staggered by i * 3, the reverse order of the (10 -
					// i) * 3 used to show them; the buttons fade back in with 15.
					txtHighscoreNames[i].move(0, -1000, i * 3, 0.3f);
					txtHighscoreScores[i].move(0, -1000, i * 3, 0.3f);
					txtHighscoreBalls[i].move(0, -1000, i * 3, 0.3f);
				}
				btnPlay.fadeIn(15);
				btnScore.fadeIn(15);
				btnMoreGames.fadeIn(15);
				btnRate.fadeIn(15);
				btnSound.fadeIn(15);
				tglSound.fadeIn(15);
				btnExit.fadeIn(15);
			} else if(mode == MODE_MENU) {
				fExit.move(0, 1000, 0, 0.5f);
				mode = MODE_AREYOUSURE;
			} else if(mode == MODE_AREYOUSURE) {
				// Takes the confirmation frame back by the opposite offset, without the extra 0.5f
				// argument used when showing it.
				fExit.move(0, -1000, 0);
				mode = MODE_MENU;
			} else if(mode == MODE_HELP) {
				mode = MODE_MENU;
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Only finger-down events act, extra fingers included; the coordinates come from the
		// pointer that went down.
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			int index = event.getActionIndex();
			float x = event.getX(index);
			float y = event.getY(index);
			// Menu buttons respond only in MODE_MENU; in any other mode only the confirmation
			// buttons are tested.
			if(mode == MODE_MENU) {
				if(btnPlay.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					new AwAnimationShake(btnPlay, 0, 50, 0.9f, 0.8f);
					// MODE_FADEOUT hands the scene change to onDraw, which waits for the fade and
					// for adSmall to be hidden.
					ChristmasBoom.adSmall.show();
					mode = MODE_FADEOUT;
				} else if(btnScore.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					new AwAnimationShake(btnScore, 0, 50, 0.9f, 0.8f);
					for(int i = 0; i < Highscore.list.size(); i++) {
						// Rows move down by 1000 to their visible places, staggered by (10 - i) *
						// 3, so row 9 gets the smallest value, 3, and row 0 the largest, 30.
						txtHighscoreNames[i].move(0, 1000, (10 - i) * 3, 0.3f);
						txtHighscoreScores[i].move(0, 1000, (10 - i) * 3, 0.3f);
						txtHighscoreBalls[i].move(0, 1000, (10 - i) * 3, 0.3f);
					}
					btnPlay.fadeOut(15);
					btnScore.fadeOut(15);
					btnMoreGames.fadeOut(15);
					btnRate.fadeOut(15);
					btnSound.fadeOut(15);
					tglSound.fadeOut(15);
					btnExit.fadeOut(15);
					mode = MODE_SCORE;
				} else if(btnRate.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					new AwAnimationShake(btnRate, 0, 50, 0.9f, 0.8f);
					// If no activity can handle the intent, the exception is only logged and the
					// menu stays as it is.
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getClass().getPackage().getName()));
					try {
						AwEngine.ctx.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if(btnMoreGames.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					new AwAnimationShake(btnMoreGames, 0, 50, 0.9f, 0.8f);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example%20Studio"));
					try {
						AwEngine.ctx.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if(btnSound.touchTest(x, y) || tglSound.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					// One toggle drives both sound effects and music, keyed off the sound flag.
					if(Audio.isSoundEnabled) {
						Audio.setSoundEnabled(false);
						Audio.setMusicEnabled(false);
						tglSound.setImage(Assets.gfx.menu.off);
					} else {
						Audio.setSoundEnabled(true);
						Audio.setMusicEnabled(true);
						tglSound.setImage(Assets.gfx.menu.on);
					}
				} else if(btnExit.touchTest(x, y)) {
					Audio.playSound(Assets.sfx.click);
					// Reuses the back-key path, which from MODE_MENU brings up the exit
					// confirmation; the null event is never read there.
					onKeyDown(KeyEvent.KEYCODE_BACK, null);
				}
			} else if(btnExitNope.touchTest(x, y)) {
				Audio.playSound(Assets.sfx.click);
				// Back from MODE_AREYOUSURE takes the confirmation away and returns to the menu.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			} else if(btnExitYes.touchTest(x, y)) {
				Audio.playSound(Assets.sfx.click);
				// onDraw then fades to white, shows the goodbye text and finishes the activity.
				mode = MODE_BYEBYE;
			}
		}
		// Every touch is consumed, whether or not it hit a button.
		return true;
	}
}
