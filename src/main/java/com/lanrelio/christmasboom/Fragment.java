/*
 * A piece thrown out of a hit ornament. It moves in a straight line at 35*scale per frame from the
 * ball's middle, falls under gravity, and is detached once below the screen. Each fragment goes
 * into Game.instance.fFragments. The holder piece keeps the ball's angle; the others pick a random
 * one.
 */
package com.lanrelio.christmasboom;

import android.graphics.Bitmap;
import android.util.FloatMath;

import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwImage;

public class Fragment extends AwImage
{
	// Constructors.
	public Fragment(AwFrame parent, Ball ball, boolean isHolder)
	{
		super(Game.instance.fFragments, determineImage(ball.color, isHolder), 0, 0, REL_TOP + REL_LEFT);
		if (isHolder)
		{
			r = ball.r;
		}
		else
		{
			r = AwEngine.random.nextFloat() * 360;
		}
		vx = FloatMath.cos(r * (float)Math.PI / 180) * 35 * AwEngine.scale;
		vy = FloatMath.sin(r * (float)Math.PI / 180) * 35 * AwEngine.scale;
		// Starts two steps ahead of the ball's middle along its heading, i.e. 70*scale away.
		midX = ball.midX + vx * 2;
		midY = ball.midY + vy * 2;
		updatePosition();
	}
	
	
	// Override: run.
	@Override
	public void run()
	{
		midX += vx;
		midY += vy;
		vy += 0.5f;
		
		if (midY > AwEngine.height + height) parent = null;
		
		updatePosition();
		matx.setTranslate(-width * 0.5f, -height * 0.5f);
		matx.postRotate(r);
		matx.postTranslate(midX, midY);
	}
	
	
	// Static functions.
	private static Bitmap determineImage(int color, boolean isHolder)
	{
		if (isHolder)
		{
			return Assets.gfx.particles.holder;
		}
		
		// Color 10 uses starDust; nextInt(1) is always 0, so only its first image appears.
		if (color == 10)
		{
			return Assets.gfx.particles.starDust[AwEngine.random.nextInt(1)];
		}
		else
		{
			// Each pair of colors shares three images: color 7 gives base (7/2)*3 = 9 and picks
			// 9..11. Colors 0..9 need pieces indices up to 14.
			return Assets.gfx.particles.pieces[((color / 2) * 3) + AwEngine.random.nextInt(3)];
		}
	}
	
	
	// Class members.
	float vx, vy;
	float r;
}
