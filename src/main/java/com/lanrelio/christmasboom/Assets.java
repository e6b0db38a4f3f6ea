/*
 * Loads every bitmap, bitmap set, sound and font the game uses from the app's assets on an
 * AsyncTask worker thread, and stores them in the static holder classes gfx, sfx and fonts.
 * loadAll resets the progress state and starts a fresh task. doInBackground then calls the loaders
 * in a fixed order, and each loader bumps countLoaded once. The first failure stops the run and
 * leaves its path in error. Images are scaled by AwEngine.scale as they load, so AwEngine's
 * context and scale must be set before loading starts.
 */
package com.lanrelio.christmasboom;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.lanrelio.awengine.Audio;
import com.lanrelio.awengine.AwEngine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Assets extends AsyncTask<Void, Integer, Void>
{
	// Classes.
	public static class AssetException extends Throwable
	{
		/**
		 * Asset path whose load failed; doInBackground copies it into error.
		 */
		public String path;
		
		AssetException(String p)
		{
			path = p;
		}
	}
	
	
	// Static variables.
	public static AssetManager assets;
	/**
	 * Matches the 29 loader calls in doInBackground: 18 single images, 5 image sets, 3 sounds and
	 * 3 fonts, each counted once.
	 */
	public static int countTotal = 29;
	/**
	 * Sounds and fonts are counted before they are opened, so this can reach countTotal even when
	 * the last load failed; check error as well.
	 */
	public static int countLoaded = 0;
	/**
	 * Null unless loading stopped; then it holds the path of the first asset that failed, and
	 * every holder assigned after that call keeps its previous value.
	 */
	public static String error = null;
	
	
	// Static load functions.
	public static Bitmap loadImage(String path) throws AssetException
	{
		// Any IOException from opening or reading becomes an AssetException naming the path, and
		// countLoaded is not bumped.
		try
		{
			AssetManager assets = AwEngine.ctx.getResources().getAssets();
			InputStream is = new BufferedInputStream(assets.open(path));
			Bitmap img = BitmapFactory.decodeStream(is);
			is.close();
			++countLoaded;
			// Scales each side by AwEngine.scale and truncates, e.g. 200x100 at scale 1.5 becomes
			// 300x150; filtering smooths the resampling.
			return Bitmap.createScaledBitmap(img, (int)(img.getWidth() * AwEngine.scale), (int)(img.getHeight() * AwEngine.scale), true);
		}
		catch (IOException ex)
		{
			throw new AssetException(path);
		}
	}
	
	
	public static Bitmap[] loadImageArray(String path) throws AssetException
	{
		try
		{
			AssetManager assets = AwEngine.ctx.getResources().getAssets();
			// Treats path as an asset directory and loads each listed entry into the same slot of
			// the array; an empty directory gives an empty array, and the whole set counts once.
			String[] files = assets.list(path);
			Bitmap[] ret = new Bitmap[files.length];
			InputStream is;
			Bitmap img;
			for (int i = 0; i < files.length; ++i)
			{
				is = new BufferedInputStream(assets.open(path + "/" + files[i]));
				img = BitmapFactory.decodeStream(is);
				is.close();
				ret[i] = Bitmap.createScaledBitmap(img, (int)(img.getWidth() * AwEngine.scale), (int)(img.getHeight() * AwEngine.scale), true);
			}
			
			++countLoaded;
			return ret;
		}
		catch (IOException ex)
		{
			// A failure on any entry reports the directory path rather than the file's, and the
			// bitmaps already decoded are not returned.
			throw new AssetException(path);
		}
	}
	
	
	public static int loadSound(String path) throws AssetException
	{
		try
		{
			// Unlike the image loaders, this stores the manager in the static assets field.
			assets = AwEngine.ctx.getResources().getAssets();
			++countLoaded;
			AssetFileDescriptor fd = assets.openFd(path);
			// The int from Audio.sounds.load is the handle kept in sfx and later passed to
			// Audio.playSound.
			int sound = Audio.sounds.load(fd, 1);
			fd.close();
			return sound;
		}
		catch (IOException ex)
		{
			throw new AssetException(path);
		}
	}
	
	
	public static Typeface loadFont(String path) throws AssetException
	{
		try
		{
			assets = AwEngine.ctx.getResources().getAssets();
			++countLoaded;
			return Typeface.createFromAsset(assets, path);
		}
		catch (Exception ex)
		{
			throw new AssetException(path);
		}
	}
	
	
	// Static task functions.
	public static void loadAll()
	{
		// Resetting first lets a repeated load report progress from zero and only its own failure.
		countLoaded = 0;
		error = null;
		// A new task is built on each call because an AsyncTask instance can execute only once;
		// execute must be called from the main thread.
		Assets loader = new Assets();
		loader.execute();
	}
	
	
	@Override
	protected Void doInBackground(Void... arg0)
	{
		// Runs on the worker thread and publishes no progress; the first AssetException ends the
		// run.
		try
		{
			gfx.back = loadImage("gfx/back.png");
			gfx.balls.big = loadImageArray("gfx/balls/big[]");
			gfx.balls.small = loadImageArray("gfx/balls/small[]");
			gfx.cumshot = loadImage("gfx/cumshot.png");
			gfx.flakes = loadImageArray("gfx/flakes[]");
			gfx.garland = loadImage("gfx/garland.png");
			gfx.life = loadImage("gfx/life.png");

			gfx.menu.areYouSure = loadImage("gfx/menu/areYouSure.png");
			gfx.menu.back = loadImage("gfx/menu/back.png");
			gfx.menu.exit = loadImage("gfx/menu/exit.png");
			gfx.menu.moreGames = loadImage("gfx/menu/moreGames.png");
			gfx.menu.nope = loadImage("gfx/menu/nope.png");
			gfx.menu.off = loadImage("gfx/menu/off.png");
			gfx.menu.on = loadImage("gfx/menu/on.png");
			gfx.menu.play = loadImage("gfx/menu/play.png");
			gfx.menu.rate = loadImage("gfx/menu/rate.png");
			gfx.menu.score = loadImage("gfx/menu/score.png");
			gfx.menu.sound = loadImage("gfx/menu/sound.png");
			gfx.menu.yes = loadImage("gfx/menu/yes.png");

			gfx.particles.holder = loadImage("gfx/particles/holder.png");
			gfx.particles.pieces = loadImageArray("gfx/particles/pieces[]");
			gfx.particles.starDust = loadImageArray("gfx/particles/starDust[]");

			gfx.snowball = loadImage("gfx/snowball.png");

			sfx.click = loadSound("sfx/click.mp3");
			sfx.hit = loadSound("sfx/hit.mp3");
			sfx.snowball = loadSound("sfx/snowball.mp3");

			fonts.commerc = loadFont("fonts/commerc.ttf");
			fonts.king = loadFont("fonts/king.ttf");
			fonts.sleigh = loadFont("fonts/sleigh.ttf");
		}
		catch (AssetException ex)
		{
			error = ex.path;
		}
		
		return null;
	}

	
	// Sub-classes.
	public static class fonts
	{
		public static Typeface commerc;
		public static Typeface king;
		public static Typeface sleigh;
	}
	
	
	/**
	 * Static holders filled by doInBackground; Ball, Fragment and Game read them directly, so
	 * loading must finish before a Game is built.
	 */
	public static class gfx
	{
		public static class balls
		{
			public static Bitmap[] big;
			public static Bitmap[] small;
		}
		
		
		public static class menu
		{
			public static Bitmap areYouSure;
			public static Bitmap back;
			public static Bitmap exit;
			public static Bitmap moreGames;
			public static Bitmap nope;
			public static Bitmap off;
			public static Bitmap on;
			public static Bitmap play;
			public static Bitmap rate;
			public static Bitmap score;
			public static Bitmap sound;
			public static Bitmap yes;
		}
		
		
		public static class particles
		{
			public static Bitmap holder;
			public static Bitmap[] pieces;
			public static Bitmap[] starDust;
		}
		
		
		public static Bitmap back;
		public static Bitmap cumshot;
		public static Bitmap garland;
		public static Bitmap[] flakes;
		public static Bitmap life;
		public static Bitmap snowball;
	}
	
	
	public static class sfx
	{
		public static int click;
		public static int hit;
		public static int snowball;
	}
}
