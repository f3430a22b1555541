// Stand-in for the ad SDK's interstitial (no registry serves that SDK): no network; a loaded
// interstitial is ready, and show only marks it shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
	private boolean loaded = false;
	private boolean shown = false;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isReady() {
		return loaded && !shown;
	}

	public void show() {
		shown = true;
	}
}
