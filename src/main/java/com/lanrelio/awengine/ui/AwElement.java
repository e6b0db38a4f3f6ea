package com.lanrelio.awengine.ui;

import com.lanrelio.awengine.AwEngine;

/***********************************************************************************************
 * AwElement
 * 
 * Superclass for all AW 'drawable' elements. It handles basic alpha and position updating.
 ***********************************************************************************************/
public class AwElement {
	// Relative drawing
	public static final int REL_LEFT	= 0x00;	// X is measured from the left edge
	/**
	 * LEFT and TOP are 0 and add nothing to rel; they only spell out the default.
	 */
	public static final int REL_TOP		= 0x00; // Y is measured from the top edge
	/**
	 * CENTER is tested before RIGHT, so setting both places the element at the centre.
	 */
	public static final int REL_CENTER	= 0x02;
	public static final int REL_RIGHT	= 0x01;
	public static final int REL_BOTTOM	= 0x04;
	/**
	 * MIDDLE is tested before BOTTOM, so setting both places the element at the middle.
	 */
	public static final int REL_MIDDLE	= 0x08;

	// Parent
	public AwFrame parent;			// Parent view, if it's drawn as part of a frame

	// Animation variables
	public boolean isInMotion;		// Are we animating right now?
	protected int moveWait;			// How long to wait before starting the animation
	protected float moveSpeed;		// How fast to animate the move (1 = instant, 0.1 = 1/10 distance per frame)
	protected float moveX, moveY;	// Target position

	// Position
	protected boolean isFlipped;		// Whether to flip the image during draw
	public float midX, midY;			// Middle of the view (pixel units)

	// Bounds
	protected float width, height;		// Size in pixels
	protected float left, top, right, bottom;

	// Alpha handling
	protected int alpha;
	protected int fade, fadeDesire, fadeWait;

	// Constructor
	public AwElement(AwFrame _parent, float x, float y, float w, float h, int rel) {
		parent = _parent;
		// The element joins its parent's children before its own fields are set.
		if (parent != null)
			parent.children.add(this);

		isInMotion = false;
		isFlipped = false;

		// x and y are in design units and become pixels here; w and h are taken as pixels.
		midX = x * AwEngine.scale;
		midY = y * AwEngine.scale;
		width = w;
		height = h;

		// If relative positioning is needed, change the provided x/y positions to absolute
		if ((rel & REL_CENTER) == REL_CENTER)
			midX += AwEngine.width * 0.5f;
		else if ((rel & REL_RIGHT) == REL_RIGHT)
			midX += AwEngine.width;

		if ((rel & REL_MIDDLE) == REL_MIDDLE)
			midY += AwEngine.height * 0.5f;
		else if ((rel & REL_BOTTOM) == REL_BOTTOM)
			midY += AwEngine.height;

		// Bounds are derived from the middle point; updatePosition must redo this after any change
		// to midX, midY, width or height.
		left = midX - width * 0.5f;
		top = midY - height * 0.5f;
		right = midX + width * 0.5f;
		bottom = midY + height * 0.5f;

		alpha = 255;
		fade = 0;
		fadeDesire = 0;
		fadeWait = 0;
	}

	// Animation functions; wait = frames to wait before starting the move
	public void move(float x, float y, int wait) {
		move(x, y, wait, 0.1f);
	}

	/**
	 * x and y are offsets, not targets. While already moving they add to the pending target and
	 * the original wait is kept.
	 */
	public void move(float x, float y, int wait, float speed) {
		moveSpeed = speed;

		// If we're not already moving, start a new animation from here
		if (!isInMotion) {
			moveX = this.midX + AwEngine.scale * x;
			moveY = this.midY + AwEngine.scale * y;
			moveWait = wait;
			isInMotion = true;
		} else { // Otherwise, add the new motion
			moveX += AwEngine.scale * x;
			moveY += AwEngine.scale * y;
		}
	}

	// Fading
	public void fadeOut(int f) {
		// f is a per-frame alpha step: f of 15 takes a fully opaque element to 0 in 17 frames.
		fade = -f;
	}

	public void fadeIn(int f) {
		fade = f;
	}

	/**
	 * The fade begins when the wait counts down to zero in run(); a wait of 0 or less never starts
	 * it.
	 */
	public void fadeOut(int f, int wait) {
		fade = 0;
		fadeDesire = -f;
		fadeWait = wait;
	}

	public void fadeIn(int f, int wait) {
		fade = 0;
		fadeDesire = f;
		fadeWait = wait;
	}

	// Immediate alpha set
	public void setAlpha(int a) {
		this.alpha = a;
		updateAlpha();
	}

	// Get alpha
	public int getAlpha() {
		return this.alpha;
	}

	public void setPosition(float x, float y, int rel) {
		midX = x * AwEngine.scale;
		midY = y * AwEngine.scale;

		// If relative positioning is needed, change the provided x/y positions to absolute
		if ((rel & REL_CENTER) == REL_CENTER)
			midX += AwEngine.width * 0.5f;
		else if ((rel & REL_RIGHT) == REL_RIGHT)
			midX += AwEngine.width;

		if ((rel & REL_MIDDLE) == REL_MIDDLE)
			midY += AwEngine.height * 0.5f;
		else if ((rel & REL_BOTTOM) == REL_BOTTOM)
			midY += AwEngine.height;

		// Goes through the overridable updatePosition so subclasses refresh their own derived
		// positions.
		updatePosition();
	}

	// Mark the element as horizontally flipped
	public void flip() {
		isFlipped = true;
	}

	// Alpha function: update paint alphas
	protected void updateAlpha() {}

	// Update pixel bounds
	public void updatePosition() {
		left = midX - width * 0.5f;
		top = midY - height * 0.5f;
		right = midX + width * 0.5f;
		bottom = midY + height * 0.5f;
	}

	// Main run function
	public void run() {
		// Fade handling
		if (fadeWait > 0) {
			fadeWait--;
			if (fadeWait == 0)
				fade = fadeDesire;
		}
		// Reaching either alpha limit also clears fade, so a finished fade costs nothing on later
		// frames.
		if (fade != 0) {				// Alpha handles
			alpha += fade;
			if (alpha < 0) {
				alpha = 0;
				fade = 0;
			} else if (alpha > 255) {
				alpha = 255;
				fade = 0;
			}
			updateAlpha();
		}

		// Position handling
		if (isInMotion) {
			if (moveWait > 0) {
				moveWait--;
			} else {
				float deltaX = moveX - midX;	// Difference between current position and target
				float deltaY = moveY - midY;

				// Squared distance under 3 means within about 1.73 px; the element then snaps to
				// the exact target.
				if ((deltaX * deltaX + deltaY * deltaY) < 3) {	// Close enough?
					isInMotion = false;
					midX = moveX;
					midY = moveY;
				} else {
					// Each frame covers moveSpeed of the remaining gap: at 0.1, a 100 px move
					// takes 39 frames to get within the snap distance.
					float vx = deltaX * moveSpeed;
					float vy = deltaY * moveSpeed;
					midX += vx;
					midY += vy;
				}
				updatePosition();
			}
		}
	}

	// Drawing
	public void draw() {}

	// Touch
	public boolean touchTest(float x, float y) {
		// Moving or fully transparent elements never take touches; bounds are strict, so edges
		// miss and a zero-size element never passes.
		return (!this.isInMotion && this.alpha > 0) &&
				(x > this.left && x < this.right &&
				 y > this.top && y < this.bottom);
	}
}
