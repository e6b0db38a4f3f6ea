/*
 * Runs one timed round as a full-screen view. The constructor sends a play report, sets up paints,
 * starts music and registers itself as Game.instance, which Ball and Fragment reach through. Each
 * onDraw draws the scene and then acts by mode: PLAY advances it, spawns snowflakes and balls and
 * counts down; PAUSED and the two fades ramp a white overlay; SUBMIT polls SubmitDialog. Taps
 * burst balls, score by how many burst at once, and fill a garland whose sixteenth ball pays a
 * bonus.
 */
package com.lanrelio.christmasboom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanrelio.awengine.AsyncWebRequest;
import com.lanrelio.awengine.Audio;
import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwElement;
import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwImage;
import com.lanrelio.awengine.ui.AwText;

import java.util.ArrayList;

public class Game extends View
{
	// Constructors.
	public Game()
	{
		// Field initializers have already run and read Assets, so loading must be complete before
		// a Game is made.
		super(AwEngine.ctx);
		
		// 'First play' tracker.
		if (AwEngine.preferences.getBoolean("bFirstPlay", true))
		{
			AwEngine.preferences.edit().putBoolean("bFirstPlay", false).commit();
			(new AsyncWebRequest()).execute(new String[] { "http://stats.example/report.php?game_id=" + AwEngine.gID + "&is_first_play=1&install_id=" + AwEngine.installID });
		}
		else
		{
			(new AsyncWebRequest()).execute(new String[] { "http://stats.example/report.php?game_id=" + AwEngine.gID + "&is_first_play=0&install_id=" + AwEngine.installID });
		}
		
		// Paint.
		paintFade.setColor(Color.WHITE);
		timeSnowflakes = 0;
		timeBalls = 0;
		paintTimer.setTextSize(90.0f * AwEngine.scale);
		paintTimer.setColor(0xff1122dd);
		paintTimer.setTypeface(Assets.fonts.king);
		paintTimer.setTextAlign(Align.RIGHT);
		paintPaused.setTextSize(150.0f * AwEngine.scale);
		paintPaused.setColor(0xff335599);
		paintPaused.setTypeface(Assets.fonts.king);
		paintPaused.setTextAlign(Align.CENTER);
		paintPausedHint.setTextSize(100.0f * AwEngine.scale);
		paintPausedHint.setColor(0xff112266);
		paintPausedHint.setTypeface(Assets.fonts.commerc);
		paintPausedHint.setTextAlign(Align.CENTER);
		imgCumshot.setAlpha(0);
		
		// Prepare scene.
		Audio.playMusic("game.mp3", false);
		
		// Add to scene.
		instance = this;
		AwEngine.layout.addView(this);
	}


	// Logic.
	void endGame()
	{
		isHighscore = Highscore.isHighscore(score);
		mode = MODE_FADEOUT;
	}
	
	
	void loseLife()
	{
		// Lives go 3, 2, 1, 0, and the hit that takes them below zero ends the round, so the
		// player survives three snowball hits.
		lives -= 1;
		// Full alpha on the flash blocks ball taps until fadeOut brings it back to 0; on the final
		// hit it stays opaque.
		imgCumshot.setAlpha(255);
		Audio.playSound(Assets.sfx.snowball);
		
		if (lives < 0)
		{
			endGame();
		}
		else
		{
			imgCumshot.fadeOut(5, 30);
			// Removes the icon at the new count, e.g. the first hit leaves lives at 2 and removes
			// imgLives[2], the one at x 270.
			imgLives[lives].parent = null;
		}
	}
	
	
	void addScore(int s)
	{
		score += s;
		txtScore.setText(Integer.toString(score));
	}
	
	
	void garlandBonus()
	{
		addScore(1000);
		new ScoreText(fFragments, "!! +1000 BONUS !!");
	}
	
	
	// Draw.
	void drawTimer()
	{
		// Integer division shows whole seconds, e.g. 59999 ms shows 59.
		String time = Long.toString(timeRemaining / 1000);
		
		AwEngine.canvas.drawText(time, AwEngine.width - 20.0f * AwEngine.scale, AwEngine.height - 30.0f * AwEngine.scale, paintTimer);
	}
	
	
	void goToMenu()
	{
		AwEngine.layout.removeView(this);
		new Menu();
	}


	// Override: draw.
	@Override
	public void onDraw(Canvas canvas)
	{
		AwEngine.beginFrame(this, canvas);
		// The scene is drawn in every mode but advanced only in PLAY, so it freezes during pauses
		// and fades.
		fAll.draw();
		drawTimer();
		
		if (mode == MODE_PLAY)
		{
			fAll.run();
			// Release one dropped small ball per frame.
			if (fTiniesDropped.children.size() != 0)
			{
				fTiniesDropped.children.get(0).parent = null;
			}
			
			// Launch snowflakes.
			if (AwEngine.timeFrameBegin > timeSnowflakes)
			{
				new Snowflake(fSnowflakes);
				timeSnowflakes = AwEngine.timeFrameBegin + 100;
			}
			
			// Launch balls.
			if (AwEngine.timeFrameBegin > timeBalls)
			{
				new Ball(fBalls);
				timeBalls = AwEngine.timeFrameBegin + 500;
			}
			
			// Timer.
			timeRemaining -= AwEngine.timeDelta;
			if (timeRemaining <= 0)
			{
				endGame();
			}
		
		}
		// Pause fading in.
		else if (mode == MODE_PAUSED)
		{
			// Fade in's done?
			canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
			if (alpha < 255)
			{
				alpha += 20;
				if (alpha > 255) alpha = 255;
				paintFade.setAlpha(alpha);
			}
			else
			{
				canvas.drawText("PAUSED", AwEngine.width * 0.5f, AwEngine.height * 0.5f, paintPaused);
				canvas.drawText("Tap on screen to continue.", AwEngine.width * 0.5f, AwEngine.height * 0.5f + 80 * AwEngine.scale, paintPausedHint);
			}
		}
		// Fade in.
		else if (mode == MODE_FADEIN)
		{
			// Lowers alpha by 10 per frame; from 255 it takes 26 frames to pass 0, and then play
			// resumes. A round opens in this mode.
			alpha -= 10;
			if (alpha < 0)
			{
				alpha = 0;
				mode = MODE_PLAY;
			}
			paintFade.setAlpha(alpha);
			canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
		}
		// Fade out.
		else if (mode == MODE_FADEOUT)
		{
			// Raises alpha by 10 per frame; once past 255 it stays at 255, which onTouchEvent
			// waits for before leaving.
			alpha += 10;
			if (alpha > 255)
			{
				alpha = 255;
				paintFade.setAlpha(alpha);
				canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
				canvas.drawText(Integer.toString(score), AwEngine.width * 0.5f, AwEngine.height * 0.5f, paintPaused);
				canvas.drawText("Tap on screen to continue.", AwEngine.width * 0.5f, AwEngine.height * 0.5f + 80 * AwEngine.scale, paintPausedHint);
			}
			else
			{
				paintFade.setAlpha(alpha);
				canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
			}
		}
		// Score submission.
		else if (mode == MODE_SUBMIT)
		{
			// Polled every frame; null means still pending, and any string is stored with score
			// and ballsHit before returning to the menu.
			String submission = SubmitDialog.run();
			canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFade);
			if (submission != null)
			{
				Highscore.addScore(submission, score, ballsHit);
				goToMenu();
			}
		}


		AwEngine.endFrame(this);
	}


	// Override: key down.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Back toggles PLAY and PAUSED, and resuming goes through FADEIN. The key is consumed in
		// every mode, so back does nothing during fades or submission.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mode == MODE_PAUSED)
			{
				mode = MODE_FADEIN;
				Audio.currentMusic.start();
			}
			else if (mode == MODE_PLAY)
			{
				mode = MODE_PAUSED;
				Audio.currentMusic.pause();
			}
			
			return true;
		}
		
		return false;
	}
	
	
	// Override: touched.
	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		int action = evt.getActionMasked();
		// Only down events act, and each new finger is read through its own action index.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
		{
			// Touch position.
			int i = evt.getActionIndex();
			float x = evt.getX(i);
			float y = evt.getY(i);
			
			// Ball taps are ignored while the life-loss flash is visible.
			if (mode == MODE_PLAY && imgCumshot.getAlpha() == 0)
			{
				ArrayList<Ball> multihit = new ArrayList<Ball>();
				
				// Burst every ball under the touch point.
				Ball ball = null;
				for (int k = 0; k < fBalls.children.size(); ++k)
				{
					ball = (Ball)fBalls.children.get(k);
					// touchTest may itself call loseLife for a snowball; only ornaments return
					// true.
					if (ball.touchTest(x, y))
					{
						Audio.playSound(Assets.sfx.hit);
						multihit.add(ball);
						++ballsHit;
						// n is the count before this tiny is added: x is (n - 8)*50 from center
						// and y waves by sin(n*π/3)*20, e.g. n 0 gives -400, 120 and n 1 gives
						// -350, about 137.
						AwImage tiny = new AwImage(fTinies, Assets.gfx.balls.small[ball.color], (fTinies.children.size() - 8) * 50, 120 + FloatMath.sin(fTinies.children.size() * (float)Math.PI / 3) * 20, AwElement.REL_CENTER);
						tiny.setAlpha(0);
						tiny.fadeIn(15);
						
						// Garland full: drop its small balls and award the bonus.
						if (fTinies.children.size() >= 16)
						{
							// Both the list and each child's parent move to fTiniesDropped, and
							// fTinies gets a new list so the two frames do not share one; onDraw
							// then releases one per frame.
							fTiniesDropped.children = fTinies.children;
							garlandBonus();
							
							for (int l = 0; l < fTiniesDropped.children.size(); ++l)
							{
								fTiniesDropped.children.get(l).parent = fTiniesDropped;
							}
							
							// Create new.
							fTinies.children = new ArrayList<>();
						}
					}
				}
				
				// Score by the number of balls hit at once.
				if (multihit.size() == 1)
				{
					addScore(50);
					new ScoreText(fFragments, multihit.get(0), "+50", 100);
				}
				else if (multihit.size() == 2)
				{
					addScore(250);
					new ScoreText(fFragments, multihit.get(0), "+250 DOUBLE", 100);
				}
				else if (multihit.size() == 3)
				{
					addScore(500);
					new ScoreText(fFragments, multihit.get(0), "+500 TRIPLE", 120);
				}
				else if (multihit.size() == 4)
				{
					addScore(1000);
					new ScoreText(fFragments, multihit.get(0), "+1000 QUADRA", 140);
				}
				else if (multihit.size() == 5)
				{
					addScore(2000);
					new ScoreText(fFragments, multihit.get(0), "+2000 PENTA", 150);
				}
				// More than five at once is penalized.
				else if (multihit.size() > 5)
				{
					addScore(-50000);
					new ScoreText(fFragments, multihit.get(0), "ee, putka maina, kvo mamish we", 80);
				}
			}
			// Pause resume.
			else if (mode == MODE_PAUSED)
			{
				mode = MODE_FADEIN;
				Audio.currentMusic.start();
			}
			// Fade out -> from highscore to menu.
			else if (mode == MODE_FADEOUT && alpha == 255)
			{
				// Reached only after the fade-out has finished; a qualifying score goes through
				// SUBMIT, otherwise straight to the menu.
				if (isHighscore)
				{
					mode = MODE_SUBMIT;
				}
				else
				{
					goToMenu();
				}
			}
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			for (int i = 0; i < evt.getPointerCount(); ++i)
			{
				evt.getX(i);
				evt.getY(i);
			}
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
		{
			int i = evt.getActionIndex();
			evt.getX(i);
			evt.getY(i);
		}
		
		// Returning true claims the gesture, so later pointer events keep arriving.
		return true;
	}


	// Class members.
	static final int MODE_PLAY = 0;
	static final int MODE_PAUSED = 1;
	static final int MODE_FADEIN = 2;
	static final int MODE_FADEOUT = 3;
	static final int MODE_SUBMIT = 4;

	static Game instance;
	int mode = MODE_FADEIN;
	
	/**
	 * One overlay alpha shared by the pause and both fades; starting at 255 matches the opening
	 * FADEIN.
	 */
	int alpha = 255;
	Paint paintFade = new Paint();
	
	/**
	 * Initializers run in textual order, so fAll exists before every frame and image that names it
	 * as parent.
	 */
	AwFrame fAll = new AwFrame();
	AwImage imgBackground = new AwImage(fAll, Assets.gfx.back, 0, 0, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	AwFrame fSnowflakes = new AwFrame(fAll);
	AwFrame fFragments = new AwFrame(fAll);
	AwFrame fBalls = new AwFrame(fAll);
	AwImage imgGarland = new AwImage(fAll, Assets.gfx.garland, 0, 80, AwElement.REL_CENTER);
	AwFrame fTiniesDropped = new AwFrame(fAll);
	AwFrame fTinies = new AwFrame(fAll);
	int score = 0;
	int ballsHit = 0;
	AwText txtScore = new AwText(fAll, "0", Assets.fonts.king, 100, Align.CENTER, 0, -70, 0xffff0000, AwElement.REL_CENTER + AwElement.REL_BOTTOM);
	boolean isHighscore = false;
	int lives = 3;
	/**
	 * Three icons for lives 0..2; loseLife removes the icon whose index equals the new lives
	 * count.
	 */
	AwImage[] imgLives = {
		new AwImage(fAll, Assets.gfx.life,  70, -85, AwElement.REL_BOTTOM),
		new AwImage(fAll, Assets.gfx.life, 170, -85, AwElement.REL_BOTTOM),
		new AwImage(fAll, Assets.gfx.life, 270, -85, AwElement.REL_BOTTOM)
	};
	AwImage imgCumshot = new AwImage(fAll, Assets.gfx.cumshot, 0, 0, AwElement.REL_CENTER + AwElement.REL_MIDDLE);
	
	long timeBegin = AwEngine.timeFrameBegin;
	long timePause = 0;
	long timeSnowflakes;
	long timeBalls;
	/**
	 * Round length in milliseconds, shown as 60 by drawTimer.
	 */
	long timeRemaining = 60000;
	Paint paintTimer = new Paint();
	Paint paintPaused = new Paint();
	Paint paintPausedHint = new Paint();
}
