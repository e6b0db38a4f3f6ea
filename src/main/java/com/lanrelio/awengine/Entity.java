/*
 * Game objects that move with velocity and friction and draw a rotated, optionally animated
 * bitmap. They are kept in a static list that runAll and drawAll walk each frame. spawn adds an
 * entity. unspawn only flags it, and runAll removes it after its final run step. Positions are in
 * world units: draw multiplies by AwEngine.scale and places the camera at the screen centre.
 */
package com.lanrelio.awengine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.FloatMath;

import java.util.ArrayList;

public class Entity {
	public static ArrayList<Entity> list;
	public Bitmap[] imgList;
	public int frame, frameTime;
	public float x, y, offsetX, offsetY, rotation, vx, vy, mass, friction, radius, life;
	public Matrix matx;
	public boolean wantUnspawn;
	
	public Entity (Bitmap img) {
		imgList = new Bitmap[1];
		imgList[0] = img;
		frame = 0;
		frameTime = 1;
		offsetX = 0.5f * img.getWidth();
		offsetY = 0.5f * img.getHeight();
		x = 0;
		y = 0;
		vx = 0;
		vy = 0;
		mass = 1.0f;
		friction = 0.9f;
		// Half the bitmap width converted back to world units; for example, 64 px at scale 2 gives
		// a radius of 16.
		radius = offsetX / AwEngine.scale;
		matx = new Matrix();
	}
	public Entity (Bitmap[] _imgList, int t) {
		imgList = _imgList;
		frameTime = t;
		frame = 0;
		offsetX = 0.5f * imgList[0].getWidth();
		offsetY = 0.5f * imgList[0].getHeight();
		x = 0;
		y = 0;
		vx = 0;
		vy = 0;
		mass = 1.0f;
		friction = 0.9f;
		radius = offsetX / AwEngine.scale;
		matx = new Matrix();
	}
	public void spawn() {
		list.add(this);
	}
	public void unspawn() {
		wantUnspawn = true;
	}
	public void run() {
		x += vx;
		y += vy;
		// Velocity decays by friction on each step, so at 0.9 it falls to about 35% after ten
		// steps.
		vx *= friction;
		vy *= friction;
	}
	public void draw() {
		matx.setRotate((float)(rotation * 180.0f / Math.PI), offsetX, offsetY);
		matx.postTranslate((x - AwEngine.camX) * AwEngine.scale - offsetX + (AwEngine.width * 0.5f), (y - AwEngine.camY) * AwEngine.scale - offsetY + (AwEngine.height * 0.5f));
		// Each image is held for frameTime draws. With 3 images and frameTime 4, frame runs from 0
		// to 11 and then wraps.
		AwEngine.canvas.drawBitmap(imgList[frame / frameTime], matx, null);
		frame++;
		if (frame / frameTime >= imgList.length) {
			frame = 0;
		}
	}
	/**
	 * Adds an impulse along the current rotation, divided by mass.
	 */
	public void applyForce(float _v) {
		vx += FloatMath.cos(rotation) * _v / mass;
		vy += FloatMath.sin(rotation) * _v / mass;
	}
	public void applyForce(float _rotation, float _v) {
		rotation = _rotation;
		vx += FloatMath.cos(_rotation) * _v / mass;
		vy += FloatMath.sin(_rotation) * _v / mass;
	}
	public void applyForce(float tx, float ty, float _v) {
		float dx = tx - x;
		float dy = ty - y;
		float _rotation = (float) Math.atan2(dy, dx);
		rotation = _rotation;
		vx += FloatMath.cos(_rotation) * _v / mass;
		vy += FloatMath.sin(_rotation) * _v / mass;
	}
	public boolean collidesWith(Entity b) {
		float dx = x - b.x;
		float dy = y - b.y;
		float dr = radius + b.radius;
		return (dr * dr > dx * dx + dy * dy);
	}
	public static void initialize() {
		list = new ArrayList<Entity>();
	}
	public static void terminate() {
		list.clear();
	}
	public static void runAll() {
		int i;
		Entity ent;
		for (i = 0; i < list.size(); i++) {
			ent = list.get(i);
			ent.run();
			if (ent.wantUnspawn) {
				// Stepping i back stops the element that shifts into slot i from being skipped.
				list.remove(i);
				i--;
			}
		}
	}
	public static void drawAll() {
		int i;
		Entity ent;
		for (i = 0; i < list.size(); i++) {
			ent = list.get(i);
			ent.draw();
		}
	}
}
