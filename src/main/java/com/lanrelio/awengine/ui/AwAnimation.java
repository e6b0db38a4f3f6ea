package com.lanrelio.awengine.ui;

import com.lanrelio.awengine.AwEngine;

import java.util.ArrayList;

/***********************************************************************************************
 * AwAnimation
 * 
 * Superclass for AW animations. The superclass has the structure to hold and execute
 * the animations. The subclasses replace run() with animation-specific behavior.
 ***********************************************************************************************/
public abstract class AwAnimation {

	// Run this at the beginning of every frame
	public static void runAll() {
		// Index loop instead of iterator so entries can be removed in place; the i-- after a
		// removal keeps the element that shifts into slot i from being skipped.
		for (int i = 0; i < AwAnimation.list.size(); i++) {
			AwAnimation anim = AwAnimation.list.get(i);			// Current animation

			// Once the animation's start time has passed, run it and see if it's finished
			if (anim.timeStart < AwEngine.timeFrameBegin) {
				// Strict comparison: with timeStart set from the end of the frame that created it,
				// a wait of 0 first runs on a later frame.
				anim.run();
				if (anim.isFinished) {
					AwAnimation.list.remove(i);					// Remove from the list
					// Clears the flag set by the constructor, which keeps the element out of
					// touchTest while animating.
					anim.elem.isInMotion = false;				// Set the animating element's isInMotion to false
					i--;
				}
			}
		}
	}

	static ArrayList<AwAnimation> list = new ArrayList<AwAnimation>();	// List of current animations

	// Instance stuff //

	AwElement elem;		// The element that we're animating
	long timeStart;		// Time to start animating
	boolean isFinished;

	// Constructor. It must be called as the first line of all subclass constructors.
	// wait = delay until starting the animation, added to the end time of the current frame
	public AwAnimation(AwElement elem, long wait) {
		this.elem = elem;
		// wait is in the same units as the engine frame times, not a frame count.
		this.timeStart = AwEngine.timeFrameEnd + wait;
		this.isFinished = false;
		elem.isInMotion = true;
		// Registering in the shared list is what makes runAll drive this animation; nothing else
		// calls run().
		list.add(this);
	}

	protected abstract void run();
}
