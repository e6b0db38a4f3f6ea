/*
 * Builds a medium-rectangle ad view centred in the engine's shared layout. It has a blank
 * placeholder under the ad and a close button in its top-left corner. show() attaches it to
 * AwEngine.layout with a one-second slide-in from the left. hide() detaches it and requests a
 * fresh ad for the next show(). isHidden records whether the view is attached, so repeated calls
 * never add it twice.
 */
package com.lanrelio.awengine;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobBanner extends AdView {
	public boolean isHidden;
	public long timeClosed;
	
	public AdMobBanner () {
		// AwEngine.initialize must have run first, because ctx and scale are read here and below.
		super(AwEngine.ctx, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
		loadAd(new AdRequest());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(0,0,0,0);
		setLayoutParams(layoutParams);
		setBackgroundColor(0xFFFFFFFF);
		
		TextView txtLoading = new TextView(AwEngine.ctx);
		txtLoading.setText("");
		// The placeholder is the 300x250 rectangle doubled and then multiplied by scale, so at
		// scale 1.5 it is 900x750 pixels.
		txtLoading.setWidth((int) (300 * 2 * AwEngine.scale));
		txtLoading.setHeight((int) (250 * 2 * AwEngine.scale));
		layoutParams = new RelativeLayout.LayoutParams((int) (300 * 2 * AwEngine.scale), (int) (250 * 2 * AwEngine.scale));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		txtLoading.setLayoutParams(layoutParams);
		
		Button btnCloseAd = new Button(AwEngine.ctx);
		btnCloseAd.setText("X");
		btnCloseAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * AwEngine.scale);
		layoutParams = new RelativeLayout.LayoutParams((int) (64 * AwEngine.scale), (int) (64 * AwEngine.scale));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnCloseAd.setPadding(0,0,0,0);
		btnCloseAd.setLayoutParams(layoutParams);
		// The button's parent is this banner, so a click closes the banner itself.
		btnCloseAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((AdMobBanner)view.getParent()).hide();
			}
		});
		
		setAdListener(new AdListener() {
			public void onDismissScreen(Ad ad) {}
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {}
			public void onLeaveApplication(Ad ad) {}
			public void onPresentScreen(Ad ad) {}
			public void onReceiveAd(Ad ad) {}
		});
		
		addView(txtLoading);
		addView(btnCloseAd);
		
		isHidden = true;
		timeClosed = SystemClock.elapsedRealtime();
	}
	public void hide() {
		AwEngine.layout.removeView(this);
		isHidden = true;
		// Requests a new ad while the banner is detached, so the next show() has fresh content.
		loadAd(new AdRequest());
	}
	public void show() {
		bringToFront();
		// The view starts 1600 scaled pixels to the left of its place and slows as it reaches it.
		// The animation is set even when the banner is already showing.
		TranslateAnimation ta = new TranslateAnimation(-1600 * AwEngine.scale, 0, 0, 0);
		ta.setInterpolator(new DecelerateInterpolator());
		ta.setDuration(1000);
		setAnimation(ta);
		// This guard keeps addView from being called on a view that is already in the layout.
		if (isHidden) {
			AwEngine.layout.addView(this);
			isHidden = false;
		}
	}
}
