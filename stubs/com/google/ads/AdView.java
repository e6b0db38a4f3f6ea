/*
 * Stand-in for the AdMob SDK's AdView (com.google.ads), which no registry serves. Ad services are
 * not rebuilt: it is a plain RelativeLayout that holds what AdMobBanner adds to it (its blank
 * area and close button), loads no ad and calls no listener.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}
}
