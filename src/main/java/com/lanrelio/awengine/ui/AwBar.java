/*
 * Draws a horizontal bar filled to value/max of its width, with a stroked outline and a text
 * label. setValue clamps the value at zero and rebuilds the label for the chosen display mode.
 * updatePosition recomputes the label anchor after the base class moves the bounds. draw paints
 * the fill, then the outline, then the text.
 */
package com.lanrelio.awengine.ui;

import android.graphics.Paint;

import com.lanrelio.awengine.AwEngine;

public class AwBar extends AwElement {
	// Constants for displayType
	public static final int DISPLAY_NONE = 0;
	public static final int DISPLAY_VALUEONLY = 1;
	public static final int DISPLAY_FULL = 2;
	public static final int DISPLAY_PERCENTAGE = 3;

	protected float max, value;										// Value statistics

	public Paint paintBack, paintFore, paintBorder, paintDamage;	// Paints for elements that composite the bar; fore is used for text
	protected float midTextX, midTextY;								// Text position (updated with real position)
	protected String text;											// Bar text

	public AwBar(AwFrame _parent, float _max, float x, float y, float _width, float _height,
			float border, int colorFore, int colorBack, int colorDamage, int rel) {
		// Only the size is multiplied by the engine scale here; the base constructor scales x and
		// y itself.
		super(_parent, x, y, _width * AwEngine.scale, _height * AwEngine.scale, rel);

		max = _max;
		value = 0;
		// The starting label matches what DISPLAY_FULL produces for a value of 0.
		text = "0/" + Integer.toString((int)max);
		
		paintBack = new Paint();
		paintBack.setColor(colorBack);

		paintFore = new Paint();
		paintFore.setColor(colorFore);
		paintFore.setTextSize(25 * AwEngine.scale);
		paintFore.setTextAlign(Paint.Align.CENTER);
		// Alignment was just set to CENTER, so only the first branch runs here. The same test is
		// repeated in updatePosition.
		if (paintFore.getTextAlign() == Paint.Align.CENTER)
			midTextX = midX;
		else if (paintFore.getTextAlign() == Paint.Align.LEFT)
			midTextX = left + 12 * AwEngine.scale;
		else if (paintFore.getTextAlign() == Paint.Align.RIGHT)
			midTextX = right - 12 * AwEngine.scale;
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
		// midY. For example, ascent -20 and descent 5 give midY + 7.5.
		midTextY = midY - (paintFore.ascent() + paintFore.descent()) * 0.5f;

		paintBorder = new Paint();
		paintBorder.setColor(colorBack);
		paintBorder.setStrokeWidth(border * AwEngine.scale);
		paintBorder.setStyle(Paint.Style.STROKE);
		
		paintDamage = new Paint();
		paintDamage.setColor(colorDamage);
	}

	/**
	 * Zero or negative input is stored as 0, while values above max are kept as given. Percentage
	 * truncates, so value 33 of max 200 shows "16%".
	 */
	public void setValue(float _value, int displayType) {
		if (_value > 0)
			value = _value;
		else
			value = 0;

		if (displayType == DISPLAY_VALUEONLY)
			text = Integer.toString((int)value);
		else if (displayType == DISPLAY_FULL)
			text = Integer.toString((int)value) + "/" + Integer.toString((int)max);
		else if (displayType == DISPLAY_PERCENTAGE)
			text = Integer.toString((int)((value / max) * 100)) + "%";
		else
			text = "";
	}

	// More complex but more versatile: set value and max
	public void setValue(float _value, float _max, int displayType) {
		// max is replaced before the label is built, so DISPLAY_FULL and DISPLAY_PERCENTAGE
		// already use the new max.
		max = _max;
		if (_value > 0)
			value = _value;
		else
			value = 0;

		if (displayType == DISPLAY_VALUEONLY)
			text = Integer.toString((int)value);
		else if (displayType == DISPLAY_FULL)
			text = Integer.toString((int)value) + "/" + Integer.toString((int)max);
		else if (displayType == DISPLAY_PERCENTAGE)
			text = Integer.toString((int)((value / max) * 100)) + "%";
		else
			text = "";
	}

	@Override
	protected void updateAlpha() {
		paintFore.setAlpha(alpha);
		paintBack.setAlpha(alpha);
		paintBorder.setAlpha(alpha);
		paintDamage.setAlpha(alpha);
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
		midTextY = midY - (paintFore.ascent() + paintFore.descent()) * 0.5f;
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	public void draw() {
		// Draw this class's Views
		super.draw();

		// The fill uses paintBack and spans width*value/max. For example, width 200, value 30 and
		// max 120 fill 50 pixels. The outline is drawn afterwards so it sits on top of the fill.
		AwEngine.canvas.drawRect(left, top, left + width * (value / max), bottom, paintBack);
		AwEngine.canvas.drawRect(left, top, right, bottom, paintBorder);

		AwEngine.canvas.drawText(text, midTextX, midTextY, paintFore);
	}
}
