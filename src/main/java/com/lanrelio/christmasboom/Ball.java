/*
 * A ball that flies up from below the screen, arcs under gravity and spins, advanced once per
 * frame by run. The constructor decides whether it is an ornament or a snowball. Game's touch
 * handler asks touchTest whether a tap hits it: a hit ornament spawns Fragment pieces, and a hit
 * snowball costs a life through Game.instance.
 */
package com.lanrelio.christmasboom;

import android.util.FloatMath;

import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwImage;

public class Ball extends AwImage
{
	// Constructors.
	public Ball(AwFrame parent)
	{
		super(parent, Assets.gfx.balls.big[0], 0, 0, REL_TOP + REL_LEFT);
		// nextInt(10) > 2 holds for 3..9, so about 70% are ornaments with color 0..10; the rest
		// are snowballs marked by color -1.
		if (AwEngine.random.nextInt(10) > 2)
		{
			color = AwEngine.random.nextInt(11);
			setImage(Assets.gfx.balls.big[color]);
		}
		else
		{
			color = -1;
			setImage(Assets.gfx.snowball);
		}
		
		midX = AwEngine.random.nextFloat() * AwEngine.width;
		// Starts its own height below the bottom edge, the same line run uses for removal; the
		// first step moves it upward, so it is not removed at once.
		midY = AwEngine.height + height;
		// Horizontal speed points toward the screen center, e.g. width 1000, scale 1 and midX 100
		// give vx 40.
		vx = -(midX - AwEngine.width * 0.5f) * 0.1f * AwEngine.scale;
		vy = (-35 - (AwEngine.random.nextFloat() * 10)) * AwEngine.scale;
		r = AwEngine.random.nextFloat() * 360 - 180;
		vr = AwEngine.random.nextFloat() * 10 - 5;
		updatePosition();
	}


	// Override: touched.
	@Override
	public boolean touchTest(float x, float y)
	{
		// A snowball hit calls loseLife but still returns false, so Game neither counts nor scores
		// it.
		if (color == -1)
		{
			// Calculate distance.
			float delta_x = x - midX;
			float delta_y = y - midY;
			float radius = 100 * AwEngine.scale;
			
			// Collision test on squared distances.
			if (delta_x * delta_x + delta_y * delta_y < radius * radius)
			{
				Game.instance.loseLife();
				parent = null;
			}
			
			return false;
		}
		else
		{
			// Calculate distance.
			float delta_x = x - midX + FloatMath.cos(r * (float)Math.PI / 180) * 24 * AwEngine.scale;
			float delta_y = y - midY + FloatMath.sin(r * (float)Math.PI / 180) * 24 * AwEngine.scale;
			float radius = 100 * AwEngine.scale;
			
			// Collision test on squared distances.
			if (delta_x * delta_x + delta_y * delta_y < radius * radius)
			{
				// Eight random pieces, plus a holder piece for every color except 10.
				for (int i = 0; i < 8; ++i) new Fragment(parent, this, false);
				if (color != 10) new Fragment(parent, this, true);
				parent = null;
				return true;
			}
			
			return false;
		}
	}


	// Override: run.
	@Override
	public void run()
	{
		midX += vx;
		midY += vy;
		r += vr;
		
		// Gravity of 1.2*scale per frame ends a rise of 35..45*scale after about 29..38 frames.
		vy += 1.2f * AwEngine.scale;
		
		if (midY > AwEngine.height + height) parent = null;
		
		updatePosition();
		// Rotates about the sprite's middle: shift the center to the origin, rotate by r degrees,
		// then move it to midX, midY.
		matx.setTranslate(-width * 0.5f, -height * 0.5f);
		matx.postRotate(r);
		matx.postTranslate(midX, midY);
	}


	// Class members.
	int color;
	float vx, vy;
	float r, vr;
}
