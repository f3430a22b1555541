/*
 * Central services a Screen is built around: the current and initial screens and switching between
 * them, Graphics, FileIO, Audio and ads, Android resources, context and views, helpers for links,
 * store and social pages and wallpaper, and memory and debug reporting. getTimeMilli is the clock
 * Slider uses to time swipes.
 */
package com.tellaren.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.FrameLayout;

public interface Uge {

	public Screen getCurrentScreen();
	
	public Screen getInitScreen();

	public void setScreen(Screen screen);

	public Graphics getGraphics();

	public FileIO getFileIO();

	public Audio getAudio();
	
	public long getTimeMilli();
	
	public void exit();
	
	public AssetManager getAssetsUge();
	
	public Resources getResourcesByUge();
	
	public Context getContextByUge();

	public FrameLayout getGroupView();
	
	public AdsCtrl getAdsCtrl();
	
	public int browserURL(String url, boolean overApp);
	
	public boolean setWallpaper(Image image, boolean overApp);
	
	public void facebookPage(String facebookId, String facebookName);
	
	public void facebookPost(Bundle params);
	
	public int googlePlayApp(String appPackage);

	public int googlePlayDeveloper(String developer);
	
	public float heapSizeMB();
	
	public void debugMemory();
	
	public void debugLog(String label);
	
	public String getPackageKeyHash(String packageName);
	
	public boolean isDebugMode();

	public void setDebugMode(boolean value);
	
}
