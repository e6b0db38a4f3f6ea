/*
 * Holds the engine's central static state: screen size and scale, camera, activity, preferences
 * and root layout, all set once by initialize. beginFrame stores the canvas that draw code reads.
 * endFrame paces to about 30 fps and invalidates the view so drawing loops. Also provides helpers
 * for line-circle intersection and angle wrapping.
 */
package com.lanrelio.awengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.UUID;

public class AwEngine {
	public static boolean isRunningSlow;
	public static int nRunningSlow;
	public static RelativeLayout layout;
	public static float width, height, scale, camX, camY;
	public static Canvas canvas;
	public static Paint paintRunningSlow;
	public static Random random;
	public static SubmitDialog egpulse;
	public static int gID;
	
	public static long timeFrameBegin, timeFrameDuration, timeFrameEnd, timeDelta;
	public static SharedPreferences preferences;
	public static String installID;
	public static Activity ctx;
	public static float intersectX1, intersectY1, intersectX2, intersectY2;
	
	public static void initialize(Activity activity) {
		//no title bar and fullscreen
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//get device info
		Display display = activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		ctx = activity;
		float xScale = width / 1280.0f;
		float yScale = height / 800.0f;
		// World units are scaled by the larger ratio against a 1280x800 reference. At 1920x1080,
		// xScale 1.5 beats yScale 1.35, so scale is 1.5.
		scale = xScale > yScale ? xScale:yScale;
		camX = 0;
		camY = 0;
		layout = new RelativeLayout(activity);
		
		//load core subsystems
		preferences = ctx.getSharedPreferences(ctx.getClass().getPackage().getName() + ".data", Context.MODE_PRIVATE);
		installID = preferences.getString("installID", null);
		// A random 32-character hex ID is stored on first launch and reused after that.
		if (installID == null) {
			installID = UUID.randomUUID().toString().replaceAll("-", "");
			preferences.edit().putString("installID", installID).commit();
		}
		paintRunningSlow = new Paint();
		paintRunningSlow.setColor(0xFFFF0000);
		paintRunningSlow.setTextAlign(Align.CENTER);
		random = new Random();
		Audio.initialize();
		FloatingText.initialize();
		Entity.initialize();
		
		activity.setContentView(layout);
	}
	public static void terminate() {
		Audio.terminate();
		FloatingText.terminate();
		Entity.terminate();
		ctx.finish();
	}
	public static void beginFrame(View v, Canvas c) {
		timeFrameBegin = SystemClock.elapsedRealtime();
		canvas = c;
	}
	public static void endFrame(View v) {
		long timeFrame = SystemClock.elapsedRealtime();
		timeDelta = timeFrame - timeFrameEnd;
		timeFrameEnd = timeFrame;
		timeFrameDuration = timeFrameEnd - timeFrameBegin;
		// The budget is 1000/30 = 33 ms in integer math. isRunningSlow turns on once the counter
		// passes 5, and the counter is capped at 10. After a long slow run it therefore takes 11
		// fast frames to clear the flag.
		if (timeFrameDuration > 1000/30) { // 1000ms/fps
			nRunningSlow++;
			if (nRunningSlow > 5) {
				isRunningSlow = true;
				if (nRunningSlow > 10) {
					nRunningSlow = 10;
				}
			}
		} else {
			nRunningSlow--;
			if (nRunningSlow < 0) {
				isRunningSlow = false;
				nRunningSlow = 0; //just to be sure
			}
			try {
				// Sleeps for the rest of the budget, for example 13 ms after a 20 ms frame.
				Thread.sleep(1000/30-timeFrameDuration);
			} catch (InterruptedException e) {
			} //let's try keeping fps constant...or as close as possible
		}
		// Invalidating schedules the next onDraw, which keeps the frame loop going.
		v.invalidate();
	}
	/**
	 * Substitutes the line through the two points into the circle and solves (m²+1)x² + 2(mb−cx)x
	 * + (b²+cx²−r²) = 0. A vertical line is shifted by one unit to avoid division by zero. Both
	 * roots go into the intersect fields. Bit 1 or 2 says which root's x lies strictly between the
	 * endpoints. For example, (-2,0)-(2,0) against the unit circle at the origin returns 3.
	 */
	public static int isIntersection(float x1, float y1, float x2, float y2, float cx, float cy, float cr) {
		if (x1 == x2) {x2 += 1;}
		float m = (y2-y1)/(x2-x1);
		float yoff = y1-m*x1;
		float b = yoff - cy;
		float a = m * m + 1;
		float k = 2 * (m * b - cx);
		float l = b * b - cr * cr + cx * cx;
		float t = k * k - 4 * a * l;
		if (t < 0) {
			return 0;
		} else {				
			intersectX1 = (-k + FloatMath.sqrt(t))/(2*a);
			intersectY1 = m * intersectX1 + yoff;
			intersectX2 = (-k - FloatMath.sqrt(t))/(2*a);
			intersectY2 = m * intersectX2 + yoff;
			int res = 0;
			float maxx = x1;
			float minx = x2;
			if (maxx < minx) {
				float w = maxx;
				maxx = minx;
				minx = w;
			}
			if ((intersectX1 > minx) && (intersectX1 < maxx)) {res |= 1;}
			if ((intersectX2 > minx) && (intersectX2 < maxx)) {res |= 2;}
			return res;
		}
	}
	public static float angleDifference(float a, float b) {
		float c = a - b;
		// Wraps the difference into [-π, π], which is the shorter way round.
		while (c < -Math.PI) {c += 2 * Math.PI;}
		while (c > Math.PI) {c -= 2 * Math.PI;}
		return c;
	}
	/**
	 * Turns from toward to by at most speed, the shorter way round, and the result is not wrapped.
	 * From 0.1 toward 6.2 at speed 0.05, the wrapped difference is about -0.18, so the result is
	 * 0.05.
	 */
	public static float spinAgainst(float from, float to, float speed) {
		float diff = angleDifference(to, from);
		float adiff = Math.abs(diff);
		if (adiff < speed) {
			return to;
		} else {
			if (diff < 0) {
				return from - speed;
			} else {
				return from + speed;
			}
		}
	}
}
