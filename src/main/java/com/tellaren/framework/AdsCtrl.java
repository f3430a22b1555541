/*
 * Declares the advertising contract: banner setup, placement and visibility, and interstitial
 * setup and display.
 */
package com.tellaren.framework;

public interface AdsCtrl {

	/**
	 * Each position constant is a distinct single bit, so positions can be ORed, e.g.
	 * BANNER_TOP|BANNER_RIGHT is 0x09; BANNER_SMALL is zero and adds no bit.
	 */
	public static final int BANNER_SMALL = 0x00;
	public static final int BANNER_TOP = 		0x01;
	public static final int BANNER_BOTTOM = 	0x02;
	public static final int BANNER_LEFT = 		0x04;
	public static final int BANNER_RIGHT = 		0x08;
	public static final int BANNER_CENTER =     0x10;
	
	public void useBanner(String bannerID, int options, boolean keepContent);

	public void setBannerPosition(int position);
	
	public void showBanner();
	
	public void hideBanner();
	
	public void useInterstitial(String interstitialID, boolean autoShow);

	public void showInterstitial();
}
