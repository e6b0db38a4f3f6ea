/*
 * Stand-in for the AdMob SDK's AdRequest (com.google.ads), which no registry serves: a request
 * that the stand-in AdView takes and sends nowhere.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
