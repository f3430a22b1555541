package com.ralderia.beaverbuilder;

import android.os.Bundle;

import com.tellaren.framework.Screen;
import com.tellaren.framework.implementation.AndroidUge;

public class BeaverBuilder extends AndroidUge {
	@Override
	public void onCreate(Bundle SavedInstanceState) {		
		super.onCreate(SavedInstanceState);
		
		getAdsCtrl().useBanner("BANNER_AD_UNIT_ID", 0, true);
		getAdsCtrl().useInterstitial("INTERSTITIAL_AD_UNIT_ID", true);
		getAdsCtrl().setBannerPosition(5);
		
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
		// The screens lay out their coordinates for this 1280x720 size. For example, the
		// ScreenGame buttons go up to x=1220 and touches are mapped back to this size with
		// unConvertX/unConvertY.
		getGraphics().enableScale(1280, 720);
	}
}
