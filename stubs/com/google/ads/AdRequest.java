// Stand-in for the ad SDK's AdRequest (no registry serves that SDK): only the members that
// AndroidAds calls. No network is used, so test devices change nothing.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public AdRequest addTestDevice(String device) {
		return this;
	}
}
