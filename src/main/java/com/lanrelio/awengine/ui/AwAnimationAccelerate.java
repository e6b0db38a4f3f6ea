package com.lanrelio.awengine.ui;

/***********************************************************************************************
 * AwAnimationAccelerate
 * 
 * Move the element linearly from its current position to (tx, ty), accelerating at a given rate
 ***********************************************************************************************/
public class AwAnimationAccelerate extends AwAnimation {
	float tx, ty;		// Destination X and Y
	float speed;		// Acceleration speed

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

		// Accelerate by it
		elem.midX += speed / diffx;
		elem.midY += speed / diffy;

		// Are we there yet?
		if (diffx < 1 && diffy < 1) {
			// Snap to the exact target so the final position carries no float residue.
			elem.midX = tx;
			elem.midY = ty;
			isFinished = true;
		}
	}
}
