/*
 * Draws a bitmap through a transform matrix that is rebuilt whenever the bounds change. Unflipped,
 * the matrix translates the image to the top-left corner. After flip(), it mirrors the image
 * horizontally and shifts it so the mirror lands in the same bounds.
 */
package com.lanrelio.awengine.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.lanrelio.awengine.AwEngine;

/***********************************************************************************************
 * AwImage
 *		Library of functions for displaying images.
 ***********************************************************************************************/
public class AwImage extends AwElement {
	protected Bitmap image;			// Image to draw
	protected Paint paintBack;		// Paint that draws the object
	protected Matrix matx;			// Transformation matrix to draw image to screen

	public AwImage(AwFrame _parent, Bitmap _image, float x, float y, int rel) {
		super(_parent, x, y, _image.getWidth(), _image.getHeight(), rel);

		image = _image;

		paintBack = new Paint();
		matx = new Matrix();

		// Until updatePosition runs, the matrix is a plain translation, so a flip takes effect
		// only on the next position update.
		matx.setTranslate(left, top);
	}

	public void setImage(Bitmap _image) {
		image = _image;
		width = _image.getWidth();
		height = _image.getHeight();
	}

	@Override
	public void updatePosition() {
		super.updatePosition();
		if (isFlipped) {
			// Scaling by -1 maps x to -x, so translating by left + width restores the bounds. For
			// example, with left 100 and width 50, image column 0 lands at 150 and column 50 at
			// 100.
			matx.setScale(-1, 1);
			matx.postTranslate(left + width, top);
		} else {
			matx.setTranslate(left, top);
		}
	}

	@Override
	protected void updateAlpha() {
		paintBack.setAlpha(alpha);
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	public void draw() {
		AwEngine.canvas.drawBitmap(image, matx, paintBack);
	}
}
