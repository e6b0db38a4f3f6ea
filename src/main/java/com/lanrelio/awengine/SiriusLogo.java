/*
 * Splash view that starts asset loading, shows a logo over a progress bar, and then hands over to
 * the menu. A white overlay fades out over 51 frames and holds for 60 frames. It fades back in
 * only once every asset is loaded. At full opacity the view removes itself and creates the Menu.
 */
package com.lanrelio.awengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

import com.lanrelio.awengine.ui.AwBar;
import com.lanrelio.awengine.ui.AwElement;
import com.lanrelio.christmasboom.Assets;
import com.lanrelio.christmasboom.Menu;

public class SiriusLogo extends View {
	
	Paint paintBack, paintFore;
	Bitmap sirius;
	AwBar barLoading;
	// intro fade counters
	int fadeIn, fadeWait, fadeOut;
	
	public SiriusLogo () {
		super(AwEngine.ctx);
		paintBack = new Paint();
		paintBack.setColor(0xFFFFFFFF);
		paintFore = new Paint();
		paintFore.setColor(0xFFFFFFFF);
		paintFore.setTextSize(32.0f * AwEngine.scale);
		paintFore.setTextAlign(Align.CENTER);
		barLoading = new AwBar(null, Assets.countTotal, 0, -100, 500, 32, 4, 0xDD000000, 0xFFDDDD00, 0,
				AwElement.REL_CENTER + AwElement.REL_BOTTOM);
		fadeIn = 255;
		fadeWait = 0;
		fadeOut = 0;
		try {
			sirius = Assets.loadImage("sirius.png");
		} catch (Assets.AssetException e) {
			AwEngine.ctx.finish();
		}
		Assets.loadAll();
		AwEngine.layout.addView(this);
	}
	public void onDraw(Canvas canvas) {
		AwEngine.beginFrame(this, canvas);
		canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintBack);
		canvas.drawBitmap(sirius, (AwEngine.width - sirius.getWidth()) / 2, (AwEngine.height - sirius.getHeight()) / 2, null);
		// When loading has failed, the name of the missing asset is drawn in place of the bar.
		if (Assets.error == null) {
			barLoading.run();
			barLoading.draw();
			barLoading.setValue(Assets.countLoaded, AwBar.DISPLAY_NONE);
		} else {
			canvas.drawText("Missing: " + Assets.error, 0.5f * AwEngine.width, 0.9f * AwEngine.height, barLoading.paintFore);
		}
		// The overlay is drawn last, so its alpha controls how much of the scene shows through.
		canvas.drawRect(0, 0, AwEngine.width, AwEngine.height, paintFore);
		if (fadeIn > 0) {
			fadeIn -= 5;
			paintFore.setAlpha(fadeIn);
		} else if (fadeWait < 60) { //hold for 60 frames
			fadeWait += 1;
		} else if (Assets.countLoaded == Assets.countTotal) {
			fadeOut += 5;
			paintFore.setAlpha(fadeOut);
		}
		AwEngine.endFrame(this);
		// The fade-out steps of 5 reach 255 after 51 frames, at which point the splash ends.
		if (fadeOut >= 255) {
			AwEngine.layout.removeView(this);
			new Menu();
		}
	}
}
