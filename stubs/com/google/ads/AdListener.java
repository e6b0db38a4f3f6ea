/*
 * Stand-in for the AdMob SDK's AdListener (com.google.ads), which no registry serves: the callbacks
 * that AdMobBanner sets. The stand-in AdView never calls them, as no ad ever arrives.
 */
package com.google.ads;

public interface AdListener {
	void onDismissScreen(Ad ad);
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	void onLeaveApplication(Ad ad);
	void onPresentScreen(Ad ad);
	void onReceiveAd(Ad ad);
}
