/*
 * Falling snowflake image that spawns at a random x just above the top edge. Each frame it drifts
 * by its velocity plus a cosine wobble, and it detaches once it is below the screen.
 */
package com.lanrelio.christmasboom;

import android.util.FloatMath;

import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.ui.AwFrame;
import com.lanrelio.awengine.ui.AwImage;

public class Snowflake extends AwImage {
	float vx;
	float vy;
	float ox;
	float oy;
	float oscale;
	
	public Snowflake(AwFrame parent) {
		super(parent, Assets.gfx.flakes[AwEngine.random.nextInt(Assets.gfx.flakes.length)], 0, 0, REL_TOP + REL_LEFT);
		this.midX = AwEngine.random.nextFloat() * AwEngine.width;
		this.midY = -50 * AwEngine.scale;
		updatePosition();
		vx = (AwEngine.random.nextFloat() * 2 - 1) * AwEngine.scale;
		// vy lies in [3, 3 + 2 * scale), so every flake keeps falling; vx lies in [-scale, scale).
		vy = AwEngine.random.nextFloat() * 2 * AwEngine.scale + 3;
		ox = AwEngine.random.nextFloat() * 3 - 1.5f;
		oy = AwEngine.random.nextFloat() * 3 - 1.5f;
	}
	
	@Override
	public void run() {
		super.run();
		this.midX += vx + ox * FloatMath.cos(oscale);
		this.midY += vy + oy * FloatMath.cos(oscale);
		// The phase grows by 0.1 per frame, giving one wobble about every 63 frames.
		oscale += 0.1f;
		updatePosition();
		// Detach once it has fallen below the screen
		if(midY > AwEngine.height + height) {
			parent = null;
		}
	}
}
