package com.lanrelio.awengine.ui;

/***********************************************************************************************
 * AwAnimationAccelerate
 * 
 * Move the element linearly from its current position to (tx, ty), accelerating at a given rate
 ***********************************************************************************************/
public class AwAnimationAccelerate extends AwAnimation {
	float tx, ty;		// Destination X and Y
	float speed;		// Acceleration speed
	float velocity;		// Distance covered this frame, grown by speed every frame

	public AwAnimationAccelerate(AwElement elem, long wait, float tx, float ty, float speed) {
		super(elem, wait);
		this.tx = tx;
		this.ty = ty;
		this.speed = speed;
	}

	@Override
	protected void run() {
		// Calculate the difference
		float diffx = tx - elem.midX;
		float diffy = ty - elem.midY;

		// Accelerate, then move by the velocity along the line to the target, never past it
		velocity += speed;
		float step = Math.min(1, velocity / (float) Math.sqrt(diffx * diffx + diffy * diffy));
		elem.midX += step * diffx;
		elem.midY += step * diffy;

		// Are we there yet?
		if (Math.abs(diffx) < 1 && Math.abs(diffy) < 1) {
			// Snap to the exact target so the final position carries no float residue.
			elem.midX = tx;
			elem.midY = ty;
			isFinished = true;
		}
	}
}
