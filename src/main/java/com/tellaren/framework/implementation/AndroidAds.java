/*
 * Connects AdMob banner and interstitial ads to the AndroidUge activity. useBanner rebuilds the
 * activity content as a RelativeLayout that holds the render view and the banner, loads a banner
 * ad and leaves it hidden. The show, hide and position calls are posted to the banner view, so
 * they only take effect once useBanner has created it. useInterstitial stores the id and loads an
 * interstitial. showInterstitial shows it if it is ready and at once loads the next one, and
 * onBackPressed triggers it when showAtExit is set.
 */
package com.tellaren.framework.implementation;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.tellaren.framework.AdsCtrl;

public class AndroidAds implements AdsCtrl {
	public AndroidAds(AndroidUge androidUge) {
        uge = androidUge;
    }
	public void onResume(){
	}
	
	public void onPause(){
	}
	
	public void onBackPressed(){
		if(showAtExit)
			showInterstitial();
	}

	/****************Test****************/
	private void setTestDevices(AdRequest admobReq) {
		admobReq.addTestDevice("5C074DF3481B1528321FA4AAD6EB9515");
		admobReq.addTestDevice("DBBB4D982CC5C5F9342E162BD6B6A746");
		admobReq.addTestDevice("17309BD118ED3CB1AF0B763F9B309CC4");
    	admobReq.addTestDevice(AdRequest.TEST_EMULATOR);		
	}
	
	/**************** Banner ****************/
	private AdView admobView = null;
	
	@Override
	public void useBanner(String Publisher, int sizeId, boolean atTop){
		// Empties the group view before the render view is placed into the new holder built below.
		uge.getGroupView().removeAllViews();

		admobView = new AdView(uge, AdSize.BANNER, Publisher);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT, 
	            RelativeLayout.LayoutParams.WRAP_CONTENT
	        );		
		// Sets only the initial vertical edge; setBannerPosition later rewrites these rules on the
		// same params.
		adParams.addRule( atTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM );
        admobView.setLayoutParams(adParams);
        RelativeLayout adHolder =new RelativeLayout(uge);
        adHolder.addView(uge.renderView);
        adHolder.addView(admobView);
        uge.setContentView(adHolder);
		AdRequest request = new AdRequest();
		setTestDevices(request);
		admobView.loadAd(request);	
		// The ad loads but stays hidden until showBanner is called.
		hideBanner();
	}
	
	@Override
	public void hideBanner() {
		// Before useBanner, admobView is null and the call does nothing; otherwise the change is
		// queued on the view's thread.
		if(admobView != null) admobView.post(new Runnable() {
			
			@Override
			public void run() {
				showBannerThread(false);
			}
		});		
	}

	@Override
	public void showBanner() {
		if(admobView != null) admobView.post(new Runnable() {

			@Override
			public void run() {
				showBannerThread(true);
			}
		});
	}
	
	private void showBannerThread(boolean show) {
		if (show) {
			admobView.setVisibility(View.GONE);
			if (admobView.getVisibility() != View.VISIBLE) {
				admobView.setVisibility(View.VISIBLE);
			}
		} else {
			admobView.setVisibility(View.GONE);
		}		
	}
	
	@Override
	public void setBannerPosition(final int flag) {
		if (admobView != null) {
			admobView.post(new Runnable() {
				@Override
				public void run() {
					setBannerPositionThread(flag);
				}
			});
		}
	}
	
	private void setBannerPositionThread(int flag) {

		// Reuses the params object from useBanner, so old rules persist; each branch clears the
		// opposing rule with anchor 0, or top and bottom (or left and right) would both apply. For
		// example, TOP|LEFT gives top-left, and TOP alone gives a full-width banner at the top.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) admobView.getLayoutParams();
		// bit 1: top
		if ((flag & BANNER_TOP) != 0) {
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);			
		} else {
			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		// bit 4: left, bit 8: right
		if ((flag & BANNER_LEFT) != 0) {
			lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);			
		} else if ((flag & BANNER_RIGHT)!= 0) {
			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);			
		} else {
			//If neither LEFT nor RIGHT is set, the Banner expands to the whole window width
			lParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}				
		admobView.setLayoutParams(lParams);
	}
	
	/**************** Interstitial ****************/
	private InterstitialAd interstitial = null;
	private String interstitialPubId = "";
	/**
	 * When true, onBackPressed shows the interstitial.
	 */
	private boolean showAtExit = false;
	
	@Override
	public void useInterstitial(String pubId, boolean show) {
		interstitialPubId = pubId;
		showAtExit = show;
		prepareInterstitial();
	}
	private void prepareInterstitial() {		
		// A new ad object is built with the stored id on every call: once at setup and again after
		// each show, so the next ad is already loading.
		interstitial = new InterstitialAd(uge, interstitialPubId);
        AdRequest request = new AdRequest();
        setTestDevices(request);
        interstitial.loadAd(request);
	}
	
	@Override
	public void showInterstitial() {
		// Posted to the render view, which exists even when useBanner was never called.
		uge.renderView.post(new Runnable() {
			@Override
			public void run() {
				showInterstitialThread();
			}			
		});
	}
	
	private void showInterstitialThread() {
		if (interstitial != null) {
            // If the ad is not ready, the request is only logged and dropped; nothing retries it.
            if (interstitial.isReady()) {
            	Log.e("AndroidAds", "Interstitial ready.");
                interstitial.show();
                prepareInterstitial();                
            } else {
                Log.e("AndroidAds", "Interstitial not ready.");
            }			
		}
	}
	
	private AndroidUge uge;
}
