/*
 * Draws lines of text anchored at a point by an element of zero size. The string is split on
 * newlines, and the vertical anchor is recomputed whenever the text or position changes so the
 * block stays centred on midY. draw places each line one font spacing below the last.
 */
package com.lanrelio.awengine.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanrelio.awengine.AwEngine;

/***********************************************************************************************
 * AwText
 * 
 * Library of functions for displaying text to the screen. The actual view has no height
 * or width, so it never passes a touch test.
 ***********************************************************************************************/
public class AwText extends AwElement {
	public String[] text;							// Text (split by newlines)
	public Paint paintFore;							// Paint for the text
	public float midTextX, midTextY;				// Middle X and Y positions of text

	public AwText(AwFrame _parent, String _text, Typeface font, float textSize,
			Paint.Align alignment, float x, float y, int colorFore, int rel) {
		// Zero width and height collapse left and right to midX and top and bottom to midY, so
		// touchTest's strict comparisons never succeed.
		super(_parent, x, y, 0, 0, rel);

		text = _text.split("\n");

		paintFore = new Paint();
		paintFore.setColor(colorFore);

		paintFore.setTypeface(font);
		paintFore.setTextSize(textSize * AwEngine.scale);
		paintFore.setTextAlign(alignment);
		// Here left and right both equal midX, so every branch yields the same X. Alignment then
		// only decides which side of that point the text extends.
		if (paintFore.getTextAlign() == Paint.Align.CENTER)
			midTextX = midX;
		else if (paintFore.getTextAlign() == Paint.Align.LEFT)
			midTextX = left;
		else if (paintFore.getTextAlign() == Paint.Align.RIGHT)
			midTextX = right;
		// The block height grows by one font spacing per extra line, and half of it is lifted. For
		// example, two lines with spacing 30 move the anchor up 15 more than a single line.
		midTextY = midY - (paintFore.ascent() + paintFore.descent() + (text.length - 1) * paintFore.getFontSpacing()) * 0.5f;

		alpha = 255;
		fade = 0;
		fadeDesire = 0;
		fadeWait = 0;
	}

	/**
	 * midTextY is recomputed because the new text may have a different number of lines.
	 */
	public void setText(String s) {
		text = s.split("\n");
		midTextY = midY - (paintFore.ascent() + paintFore.descent() + (text.length - 1) * paintFore.getFontSpacing()) * 0.5f;
	}

	public void setText(String s, int textColor) {
		text = s.split("\n");
		paintFore.setColor(textColor);
		midTextY = midY - (paintFore.ascent() + paintFore.descent() + (text.length - 1) * paintFore.getFontSpacing()) * 0.5f;
	}

	@Override
	public void setAlpha(int a) {
		super.setAlpha(a);
		paintFore.setAlpha(a);
	}

	@Override
	public void setPosition(float x, float y, int rel) {
		super.setPosition(x, y, rel);
	}

	@Override
	protected void updateAlpha() {
		paintFore.setAlpha(alpha);
	}

	@Override
	public void updatePosition() {
		super.updatePosition();

		// From here on, LEFT and RIGHT alignment move the anchor 12 scaled pixels from the
		// collapsed edge, unlike in the constructor.
		if (paintFore.getTextAlign() == Paint.Align.CENTER)
			midTextX = midX;
		else if (paintFore.getTextAlign() == Paint.Align.LEFT)
			midTextX = left + 12 * AwEngine.scale;
		else if (paintFore.getTextAlign() == Paint.Align.RIGHT)
			midTextX = right - 12 * AwEngine.scale;
		midTextY = midY - (paintFore.ascent() + paintFore.descent() + (text.length - 1) * paintFore.getFontSpacing()) * 0.5f;
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	public void draw() {
		// Draw this class's Views
		super.draw();

		// Line i's baseline sits i font spacings below the first, matching the block height used
		// to compute midTextY.
		for (int i = 0; i < text.length; i++)
			AwEngine.canvas.drawText(text[i], midTextX,
					midTextY + i * paintFore.getFontSpacing(), paintFore);
	}
}
