/*
 * Stand-in for the AdMob SDK's AdSize (com.google.ads), which no registry serves: the one size
 * that AdMobBanner asks for.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize IAB_MRECT = new AdSize();
}
