package com.lanrelio.awengine;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * WebView that shows a sized ad page with a close button in its top right corner. It is added to
 * and removed from AwEngine.layout only through show() and hide().
 */
public class AdBanner extends WebView {
	public boolean isHidden;
	public long timeClosed;
	
	/* width - unscaled width of the ad banner
	 * height - unscaled height of the ad banner
	 * x - left margin of the ad banner
	 * y - top margin of the ad banner
	 * alignment - additional RelativeLayout rule for the banner
	 */
	public AdBanner (int width, int height, int x, int y, int alignment) {
		super(AwEngine.ctx);
		// Percent zoom. If the requested width exceeds the screen width, the page scale and the
		// view size are both halved, e.g. 1600x200 becomes an 800x100 view.
		int zoomRatio = 100;
		if (width > AwEngine.width) {
			zoomRatio = 50; // zoom out if too big
		}
		loadUrl("http://ads.studio.example/ad.php?gid=" + Integer.toString(AwEngine.gID) +
				"&w=" + Integer.toString(width) + "&h=" + Integer.toString(height));
		setPadding(0,0,0,0);
		setInitialScale(zoomRatio);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width*zoomRatio/100, height*zoomRatio/100);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(alignment);
		layoutParams.setMargins(x, y, 0, 0);
		setLayoutParams(layoutParams);
		
		Button btnCloseAd = new Button(AwEngine.ctx);
		btnCloseAd.setText("X");
		btnCloseAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64 * AwEngine.scale);
		layoutParams = new RelativeLayout.LayoutParams((int) (80 * AwEngine.scale), (int) (80 * AwEngine.scale));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnCloseAd.setPadding(0,0,0,0);
		btnCloseAd.setLayoutParams(layoutParams);
		btnCloseAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The button is a direct child of this banner, so its parent is the banner itself.
				((AdBanner)view.getParent()).hide();
			}
		});
		addView(btnCloseAd);
		
		// Starts outside the layout; show() adds it. timeClosed uses the elapsed-realtime clock.
		isHidden = true;
		timeClosed = SystemClock.elapsedRealtime();
	}
	public void hide() {
		AwEngine.layout.removeView(this);
		isHidden = true;
		timeClosed = SystemClock.elapsedRealtime();
	}
	public void show() {
		bringToFront();
		// The flag stops the view being added twice; adding a view that already has a parent
		// throws.
		if (isHidden) {
			AwEngine.layout.addView(this);
			isHidden = false;
		}
	}
}
