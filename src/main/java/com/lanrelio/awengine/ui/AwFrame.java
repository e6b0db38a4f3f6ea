package com.lanrelio.awengine.ui;

import java.util.ArrayList;

import com.lanrelio.awengine.AwEngine;

/***********************************************************************************************
 * AwFrame
 * 
 * A frame is subclass of element that groups common elements together. It's
 * necessary when you want to relatively position elements and transform them together.
 * Whenever you're trying to group common elements together, use a frame.
 ***********************************************************************************************/
public class AwFrame extends AwElement {
	public ArrayList<AwElement> children;
	
	public AwFrame(AwFrame _parent) {
		// A frame has zero size, so its own touchTest never succeeds.
		super(_parent, 0, 0, 0, 0, REL_TOP+REL_LEFT);
		children = new ArrayList<AwElement>();
	}

	// The root frame, with no parent
	public AwFrame() {
		super(null, 0, 0, 0, 0, REL_TOP+REL_LEFT);
		children = new ArrayList<AwElement>();
	}

	@Override
	public void move(float x, float y, int wait) {
		move(x, y, wait, 0.1f);
	}

	@Override
	public void move(float x, float y, int wait, float speed) {
		super.move(x, y, wait, speed);

		// Children get the same relative move and wait, so each moves on its own schedule beside
		// the frame.
		for (AwElement e : children)
			e.move(x, y, wait, speed);
	}

	@Override
	public void fadeOut(int f) {
		super.fadeOut(f);

		// Fades and alpha are passed on so the whole group fades together; nested frames pass them
		// further down.
		for (AwElement e : children)
			e.fadeOut(f);
	}

	@Override
	public void fadeIn(int f) {
		super.fadeIn(f);

		for (AwElement e : children)
			e.fadeIn(f);
	}

	@Override
	public void fadeOut(int f, int wait) {
		super.fadeOut(f, wait);

		for (AwElement e : children)
			e.fadeOut(f, wait);
	}

	@Override
	public void fadeIn(int f, int wait) {
		super.fadeIn(f, wait);

		for (AwElement e : children)
			e.fadeIn(f, wait);
	}

	@Override
	public void setAlpha(int a) {
		super.setAlpha(a);

		for (AwElement e : children)
			e.setAlpha(a);
	}

	@Override
	public void setPosition(float x, float y, int rel) {
		// Pass the parent's displacement on to the children once the parent is moved
		float oldX = midX, oldY = midY;
		super.setPosition(x, y, rel);

		for (AwElement e : children)
			e.setPosition((e.midX + midX - oldX) / AwEngine.scale, (e.midY + midY - oldY) / AwEngine.scale, REL_TOP + REL_LEFT);
	}

	@Override
	public void run() {
		// Run all children
		super.run();

		// Index loop because children can be removed mid-pass; i-- keeps the next child from being
		// skipped.
		for (int i = 0; i < children.size(); i++) {
			AwElement e = children.get(i);
			e.run();
			// If the element has a different parent (such as in a dialog), remove it
			// from the list (it may be in a display-list for another parent)
			if (e.parent != this) {
				children.remove(i);
				i--;
			}
		}
	}

	@Override
	public void draw() {
		// Draw this class's Views
		super.draw();

		// Then draw the children
		for (AwElement e : children)
			e.draw();
	}
}
