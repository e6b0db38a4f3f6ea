package com.lanrelio.awengine.ui;

/***********************************************************************************************
 * AwAnimationSlide
 * 
 * Move the element linearly from its current position to (tx, ty)
 ***********************************************************************************************/
public class AwAnimationSlide extends AwAnimation {
	float tx, ty;		// Destination X and Y
	float speed;		// Movement speed, from 0 to 1 (1 = instant)

	public AwAnimationSlide(AwElement elem, long wait, float tx, float ty, float speed) {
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

		// Slide by speed amount
		elem.midX += speed * diffx;
		elem.midY += speed * diffy;

		// Are we there yet?
		if (Math.abs(diffx) < 1 && Math.abs(diffy) < 1) {
			elem.midX = tx;
			elem.midY = ty;
			isFinished = true;
		}
	}
}
