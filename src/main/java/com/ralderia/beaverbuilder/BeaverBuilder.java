/*
 * Application entry point: when the activity is created it sets up banner and interstitial ads and
 * shows the banner, then getInitScreen sets the graphics scale and hands control to the loading
 * screen as the first screen.
 */
package com.ralderia.beaverbuilder;

import android.os.Bundle;

import com.tellaren.framework.AdsCtrl;
import com.tellaren.framework.Screen;
import com.tellaren.framework.implementation.AndroidUge;

public class BeaverBuilder extends AndroidUge {
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		getAdsCtrl().useBanner("BANNER_AD_UNIT_ID", AdsCtrl.BANNER_SMALL, true);
		getAdsCtrl().useInterstitial("INTERSTITIAL_AD_UNIT_ID", true);
		getAdsCtrl().setBannerPosition(AdsCtrl.BANNER_TOP | AdsCtrl.BANNER_LEFT);
		
		getAdsCtrl().showBanner();
	}

	@Override
	public Screen getInitScreen() {
		// Scale screen
		scaleScreen();
		
		// Start with the loading screen
        return new ScreenLoading(this);
	}
	
	private void scaleScreen() {		
		// Runs from getInitScreen before ScreenLoading is built, so the scale is in place before
		// any screen draws.
		getGraphics().enableScale(1280, 720);
	}
}
