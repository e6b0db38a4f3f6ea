/*
 * Draws a bitmap button sized to its image, with newline-split text laid over it. The text anchor
 * is placed by alignment, and the block of lines is centred vertically on midY. draw paints the
 * bitmap at the top-left of the bounds, then each line one font spacing below the previous one.
 */
package com.lanrelio.awengine.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanrelio.awengine.AwEngine;

public class AwButton extends AwElement {
	protected Bitmap image;						// Button image
	protected String[] text;					// Button text (split by newlines)
	protected float midTextX, midTextY;			// Text position

	protected Paint paintBack, paintFore;		// Paints for the button and text

	public AwButton(AwFrame _parent, Bitmap _image, String _text,
			Typeface font, float textSize, Paint.Align alignment, float x,
			float y, int colorFore, int rel) {
		// Width and height are the bitmap's pixel size, not multiplied by the engine scale.
		super(_parent, x, y, _image.getWidth(), _image.getHeight(), rel);

		image = _image;
		text = _text.split("\n");

		paintBack = new Paint();
		paintFore = new Paint();
		paintFore.setColor(colorFore);

		paintFore.setTypeface(font);
		paintFore.setTextSize(textSize * AwEngine.scale);
		paintFore.setTextAlign(alignment);
		// With LEFT or RIGHT alignment, the text is kept 12 scaled pixels inside the button edge.
		if (paintFore.getTextAlign() == Paint.Align.CENTER)
			midTextX = midX;
		else if (paintFore.getTextAlign() == Paint.Align.LEFT)
			midTextX = left + 12 * AwEngine.scale;
		else if (paintFore.getTextAlign() == Paint.Align.RIGHT)
			midTextX = right - 12 * AwEngine.scale;
		// Each extra line adds one font spacing to the block height, and half of that is lifted to
		// centre it. For example, three lines with spacing 30 start 30 pixels higher than one line
		// would.
		midTextY = midY
				- (paintFore.ascent() + paintFore.descent() + (text.length - 1)
						* paintFore.getFontSpacing()) * 0.5f;

		alpha = 255;
		fade = 0;
		fadeDesire = 0;
		fadeWait = 0;
	}

	public void setText(String _text) {
		text = _text.split("\n");
	}

	public void setText(String _text, int colorFore) {
		text = _text.split("\n");
		paintFore.setColor(colorFore);
	}

	@Override
	public void setPosition(float x, float y, int rel) {
		super.setPosition(x, y, rel);
	}

	@Override
	public void updatePosition() {
		super.updatePosition();

		if (paintFore.getTextAlign() == Paint.Align.CENTER)
			midTextX = midX;
		else if (paintFore.getTextAlign() == Paint.Align.LEFT)
			midTextX = left + 12 * AwEngine.scale;
		else if (paintFore.getTextAlign() == Paint.Align.RIGHT)
			midTextX = right - 12 * AwEngine.scale;
		midTextY = midY
				- (paintFore.ascent() + paintFore.descent() + (text.length - 1)
						* paintFore.getFontSpacing()) * 0.5f;
	}

	@Override
	protected void updateAlpha() {
		paintBack.setAlpha(alpha);
		paintFore.setAlpha(alpha);
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	public void draw() {
		// Draw this class's Views
		super.draw();

		// paintBack has no colour set; it only carries the alpha applied in updateAlpha.
		AwEngine.canvas.drawBitmap(image, left, top, paintBack);

		for (int i = 0; i < text.length; i++)
			AwEngine.canvas.drawText(text[i], midTextX, midTextY + i
					* paintFore.getFontSpacing(), paintFore);
	}
}
