/*
 * Shakes an element up and down around the Y it had when constructed. Each frame, run() sets midY
 * to a sine of a phase counter times a shrinking magnitude and the engine scale, then advances the
 * phase by speed and multiplies the magnitude by falloff.
 */
package com.lanrelio.awengine.ui;

import android.util.FloatMath;

import com.lanrelio.awengine.AwEngine;

/***********************************************************************************************
 * AwAnimationShake
 * 
 * Shake the element with exponentially decreasing amplitude
 ***********************************************************************************************/
public class AwAnimationShake extends AwAnimation {
	float sy;		// Starting Y
	float magnitude, falloff, speed;
	float now;

	public AwAnimationShake(AwElement elem, long wait, float magnitude, float falloff, float speed) {
		super(elem, wait);
		this.sy = elem.midY;
		this.magnitude = magnitude;
		this.falloff = falloff;
		this.speed = speed;

		this.now = 0;
	}

	@Override
	protected void run() {
		elem.midY = sy + FloatMath.sin(now) * magnitude * AwEngine.scale;
		now += speed;
		magnitude *= falloff;
		// Once the amplitude drops under 0.1, the element snaps back to sy. For example, magnitude
		// 10 with falloff 0.9 ends on the 44th run.
		if (magnitude < 0.1f) {
			elem.midY = sy;
			isFinished = true;
		}
	}
}
