/*
 * Floating score labels. One constructor places text at a ball's centre, lifts it by 150 and fades
 * it; the other drops a large centred banner in from 1000 above and fades it later. run detaches
 * either kind once alpha reaches zero.
 */
package com.lanrelio.christmasboom;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwText;

public class ScoreText extends AwText {
	public ScoreText(AwFrame parent, Ball ball, String text, float size) {
		super(parent, text, Assets.fonts.king, size, Paint.Align.CENTER, 0, 0, determineColor(ball.color), REL_TOP + REL_LEFT);
		this.midX = ball.midX;
		this.midY = ball.midY;
		updatePosition();
		move(0, -150, 0);
		fadeOut(15, 15);
	}
	
	public ScoreText(AwFrame parent, String text) {
		super(parent, text, Assets.fonts.king, 150, Paint.Align.CENTER, 0, -1000, determineColor(-1), REL_CENTER + REL_MIDDLE);
		move(0, 1000, 0);
		fadeOut(15, 45);
	}

	@Override
	public void run() {
		super.run();
		// Detach once fully faded out
		if(alpha == 0) {
			parent = null;
		}
	}
	
	private static int determineColor(int color) {
		// Integer division pairs ball colours, 0-1, 2-3 and so on. -1 also gives 0 because Java
		// truncates toward zero, and keys above 5 fall through to the last colour.
		int colorKey = color / 2;
		if(colorKey == 0) {
			return Color.rgb(0, 113, 187);
		} else if(colorKey == 1) {
			return Color.rgb(15, 124, 60);
		} else if(colorKey == 2) {
			return Color.rgb(126, 25, 122);
		} else if(colorKey == 3) {
			return Color.rgb(192, 39, 45);
		} else if(colorKey == 4) {
			return Color.rgb(253, 243, 24);
		} else if(colorKey == 5) {
			return Color.rgb(255, 255, 0);
		} else {
			return Color.rgb(15, 225, 255);
		}
	}
}
