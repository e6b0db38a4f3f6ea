/*
 * Short-lived text labels that drift vertically and fade out, drawn in world coordinates like
 * Entity. Each constructor call adds the label to the static list, so initialize must run first.
 * runAll moves and fades every label and drops those whose alpha reaches zero.
 */
package com.lanrelio.awengine;

import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.util.ArrayList;

public class FloatingText {
	String text;
	float x, y, vy;
	int alpha, fade;
	Paint paint;
	static ArrayList<FloatingText> list;
	public FloatingText(String _text, float _x, float _y, float _vy, float textSize, int _fade, int color) {
		text = _text; x = _x; y = _y; vy = _vy; fade = _fade;
		alpha = 255;
		paint = new Paint();
		paint.setAlpha(alpha);
		paint.setColor(color);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(AwEngine.scale * textSize);
		list.add(this);
	}
	public static void initialize() {
		list = new ArrayList<FloatingText>();
	}
	public static void terminate() {
		list.clear();
	}
	public static void runAll() {
		int i;
		FloatingText ft;
		for (i = 0; i < list.size(); i++) {
			ft = list.get(i);
			ft.y += ft.vy;
			// With fade 5, alpha falls from 255 to 0 in 51 frames, and the label is then removed.
			ft.alpha -= ft.fade;
			if (ft.alpha > 0) {
				ft.paint.setAlpha(ft.alpha);
			} else {
				list.remove(i);
				i--;
			}
		}
	}
	public static void drawAll() {
		int i;
		FloatingText ft;
		for (i = 0; i < list.size(); i++) {
			ft = list.get(i);
			AwEngine.canvas.drawText(ft.text, (ft.x - AwEngine.camX) * AwEngine.scale + (AwEngine.width * 0.5f), (ft.y - AwEngine.camY) * AwEngine.scale + (AwEngine.height * 0.5f), ft.paint);
		}
	}
}
