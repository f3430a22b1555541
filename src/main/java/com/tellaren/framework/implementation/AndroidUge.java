/*
 * Android activity base that hosts the game framework. onCreate builds a full-screen render view,
 * a graphics object drawing into its framebuffer, file I/O and the first screen supplied by the
 * subclass through getInitScreen(). The activity lifecycle callbacks pass pause and resume on to
 * the ads controller, the current screen and the render view. Screen changes are deferred:
 * setScreen only records a pending screen, and screenSwitch performs the swap when it is called.
 * Audio and ads are created lazily on first request, and the remaining methods open store, browser
 * and Facebook links, set the wallpaper, log memory, hash package signatures and post to Facebook.
 */
package com.tellaren.framework.implementation;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.tellaren.framework.AdsCtrl;
import com.tellaren.framework.Audio;
import com.tellaren.framework.FileIO;
import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;
import com.tellaren.framework.Screen;
import com.tellaren.framework.Uge;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Subclasses must implement getInitScreen(), which onCreate uses to obtain the first screen.
 */
public abstract class AndroidUge extends Activity implements Uge 
{
	AndroidAudio			audio		=	null;
	AndroidFileIO			fileIO;
	/**
	 * Stays null until getAdsCtrl() is called, so the lifecycle methods only forward to ads after
	 * that and guard every use with a null check.
	 */
	AndroidAds				adsCtrl		=	null;
	Graphics				graphics;
	protected AndroidRenderView	renderView;      
	Screen					screen;
	/**
	 * Pending screen recorded by setScreen; null means no switch is waiting.
	 */
	Screen					new_screen;
	FrameLayout				groupView;
	boolean					debugMode		=	false;
	/**
	 * Zero means the heap limit has not been measured yet; heapSizeMB fills it in.
	 */
	float					heapMaxSize		=	0;
		 
	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		// Android requires window features to be requested before setContentView, which happens
		// further down.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );

		new_screen	=	null;
		// The render view is sized from the default display's width and height in pixels.
		renderView	=	new AndroidRenderView( this,
						getWindowManager().getDefaultDisplay().getWidth(),
						getWindowManager().getDefaultDisplay().getHeight() );
		graphics	=	new AndroidGraphics( renderView.framebuffer, this );
		// Start with a black screen.
		graphics.clearScreen( Color.BLACK );

		// The frame layout wraps the render view and is handed out through getGroupView.
		groupView	=	new FrameLayout( this );
		groupView.addView( renderView );

		// This keeps the device screen always on.
		this.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		setContentView( groupView );

		fileIO	=	new AndroidFileIO( renderView.getContext() );

		// Get the first screen
		screen	=	getInitScreen();
		// The first screen gets onCreate here; its resume follows later in onResume.
		screen.onCreate();		

	}		
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Log.e( "UGE", "onDestroy" );
	}	


	@Override
	public void onStop() 
	{	
		super.onStop();	
		Log.e( "UGE", "onStop" );
	}	
		
	@Override
	public void onResume() 
	{
		super.onResume();
		Log.e( "AndroidUge", "onResume" );
		if ( adsCtrl != null )
			adsCtrl.onResume();
		// The screen is resumed before the render view, the reverse of the order used in onPause.
		screen.resume();		
		renderView.resume();		
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		Log.e( "AndroidUge", "onPause" );
		// Ads
		if ( adsCtrl != null )
			adsCtrl.onPause();
	
		// Framework
		renderView.pause();
		screen.pause();

		// The screen is destroyed only when the activity is really finishing, not on a temporary
		// pause.
		if ( isFinishing() ) 
		{
			 screen.onDestroy();
		}
	}
	
	
	@Override
	public void onBackPressed()
	{
		Log.e( "Uge", "onBackPressed" );
		// A false return means the screen did not handle the back press, so the activity closes.
		if ( screen.backButton() == false )
		{
			if ( adsCtrl != null )
				adsCtrl.onBackPressed();
			Log.e( "Uge", "Call finish" );
			finish();
		}
	}	
		
	@Override
	public void exit() 
	{
		// Same shutdown as an unhandled back press, but without asking the screen first.
		if ( adsCtrl != null )
			adsCtrl.onBackPressed();
		finish();
	}
	
	@Override
	public void setScreen( Screen screen ) 
	{
		// Rejecting null keeps screenSwitch from ever installing a null screen.
		if ( screen == null )
			throw new IllegalArgumentException( "Screen must not be null" );

		// The switch itself happens later in screenSwitch()
		this.new_screen = screen;
	}

	public boolean hasScreenSwitch( )
	{
		if ( new_screen == null )
			return false;
		return true;
	}
	
	/**
	 * If setScreen was called several times before this runs, only the last screen is installed.
	 * The old screen is paused and destroyed, the new one is created, resumed and updated once
	 * with a zero delta, and the pending slot is cleared; the return value says whether a switch
	 * happened.
	 */
	public boolean screenSwitch( )
	{
		if ( new_screen == null )
			return false;
	
		this.screen.pause();
		this.screen.onDestroy();		
		this.screen = this.new_screen;
		this.screen.onCreate();
		this.screen.resume();		
		this.screen.update( 0 );
		this.new_screen = null;
		return true;
	}
	
	
	
	@Override
	public Screen getCurrentScreen() 
	{
		return screen;
	}

	@Override
	public Graphics getGraphics() 
	{
		return graphics;
	}

	@Override
	public Resources getResourcesByUge() 
	{
		return renderView.getResources();
	}

	@Override
	public Context getContextByUge() 
	{
		return renderView.getContext();
	}

	@Override
	public AssetManager getAssetsUge() 
	{
		return getAssets();
	}

	@Override
	public long getTimeMilli() 
	{
		// Converts the monotonic nanosecond clock to milliseconds, e.g. 2,500,000,000 ns gives
		// 2500; it is not wall-clock time.
		return(System.nanoTime() / (1000L * 1000L));
	}

	@Override
	public Audio getAudio() 
	{
		if ( audio == null )
			audio = new AndroidAudio( this );
		return audio;
	}

	@Override
	public FileIO getFileIO() 
	{
		return fileIO;
	}

	@Override
	public int browserURL( String url , boolean embedded ) 
	{
		if ( !url.startsWith( "http://" ) && !url.startsWith( "https://" ) )
			url = "http://" + url;
		if ( embedded == false )
		{
			Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
			startActivity( browserIntent );
		}
		return 0;
	}

	@Override
	public int googlePlayDeveloper( String developer )
	{
		try
		{			
			Log.e( "AndroidUge" , "trying GooglePlay" );
			// The market: scheme is tried first; if no app handles it, the web store address is
			// opened instead.
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:" + developer ) ) );
			Log.e( "AndroidUge" , "GooglePlay done" );
		}
		catch ( ActivityNotFoundException anfe )
        {
			Log.e( "AndroidUge" , "trying URL" );
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/developer?id=" + developer ) ) );
			Log.e( "AndroidUge" , "URL done" );
        }
		return 0;
	}
	
	@Override
	public int googlePlayApp( String app )
	{
		Log.e( "AndroidUge" , "trying GooglePlay..." );
		try 
	    {
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + app ) ) );
	    } 
		catch ( android.content.ActivityNotFoundException anfe ) 
	    {
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + app ) ) );
	    }
		return 0;
	}
	
	@Override
	public void facebookPage( String id , String title )
	{
		try
		{
			 // Any failure opening the native page falls back to the web page built from title and
			 // id.
			 Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( "fb://page/" + id ) );
			 startActivity( intent ); 
		} catch ( Exception e )
		{
		       startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.facebook.com/pages/" + title + "/" + id ) ) );
		}
	}
	
	@Override
	public FrameLayout getGroupView() 
	{
		return groupView;
	}

	@Override
	public void debugLog( String message ) 
	{
		Log.e( "AndroidUge" , "debug: " + message );
	}
	
	@Override
	public void setDebugMode( boolean mode ) 
	{
		debugMode	=	mode;
	}
	
	@Override
	public boolean isDebugMode () 
	{
		return debugMode;
	}
	
	
	@Override
	public void debugMemory( )
	{
		try
		{
	        Runtime info		=	Runtime.getRuntime();
	        long freeSize		=	info.freeMemory();
	        long totalSize		=	info.totalMemory();
	        long maxSize		=	info.maxMemory();	        
	        // Byte counts are divided by 1048576 to give MiB with two decimals, e.g. 3145728
	        // becomes "3.00".
	        String strFreeSize	=	String.format( "%.2f", freeSize	/ 1048576.0	);
	        String strTotalSize	=	String.format( "%.2f", totalSize/ 1048576.0 );
	        String strMaxSize	=	String.format( "%.2f", maxSize	/ 1048576.0 );

	        Log.e( "AndroidUge" , "Memory: Free = " + strFreeSize + " Total = " + strTotalSize + " Max = " + strMaxSize );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public AdsCtrl getAdsCtrl()
	{	
		if ( adsCtrl == null )
			adsCtrl = new AndroidAds( this );
		return adsCtrl;
	}
	
	
	@Override
	public boolean setWallpaper( Image img , boolean enlarge )
	{
		boolean 			ret;
		AndroidImage 		aimage	=	(AndroidImage)img;
		Image 				large	=	null;
		WallpaperManager 	wM = null;
		ret = false;
        wM = WallpaperManager.getInstance( this );
    	if ( wM == null )
    		return ret;
		
    	if ( enlarge )
    	{
    		// Scale factors from the image to the wallpaper size; the image is redrawn only if
    		// either factor falls outside 0.66 to 1.5.
    		float dw = wM.getDesiredMinimumWidth();
    		float dh = wM.getDesiredMinimumHeight();
    		float iw = img.getWidth();
    		float ih = img.getHeight();
    		float sx = dw / iw;
    		float sy = dh / ih;
    		if ( sx < 0.66f || sx > 1.50f || sy < 0.66f || sy > 1.50f )
    		{
    			// Scale image to max, centered on screen
    			if ( sx > sy )
    			{
    				// Example: desired 1440x1280, image 480x800 gives sx=3, sy=1.6; the ratio
    				// 1.875 exceeds 1.5, so sx becomes 1.6*1.10=1.76 and the image is drawn
    				// 844.8x1280 at x=297.6, y=0. With a ratio of at most 1.5 both axes use the
    				// smaller factor, keeping the aspect ratio.
    				if ( (sx/sy) > 1.5f )
    					sx = sy * 1.10f;
    				else
    					sx = sy;
    			}
    			else
    			if ( sy > sx )
    			{
    				if ( (sy/sx) > 1.5f )
    					sy = sx * 1.10f;
    				else
    					sy = sx;
    			}
    			// The enlarged copy is a new image of exactly the desired size, and the scaled
    			// image is centred in it.
    			large = getGraphics().createImage( dw , dh , 16 , 0x00000000 , false );
    			large.getGraphics().drawScaledImage( img , (dw - (iw*sx))/2.0f , (dh - (ih*sy))/2.0f , iw*sx , ih*sy );
        		aimage	=	(AndroidImage)large;				
    		}    			
    	}
    	try
		{	
    		// On an IOException ret stays false and the method reports failure.
    		wM.setBitmap( aimage.bitmap );
    		ret = true;
		} 
    	catch ( IOException e ) 
		{		
			e.printStackTrace();
		}
    	debugMemory();
    	// The temporary enlarged image is disposed and a collection requested; the memory logs
    	// before and after show its effect.
    	if ( large != null )
    	{
    		large.dispose();
    		large = null;
    		System.gc();
    	}
    	debugMemory();
    	return ret;
	}
	
	@Override
	public float	heapSizeMB()
	{
		// A failed measurement leaves zero, so the next call tries again.
		if ( heapMaxSize == 0 )
		{
			try
			{
				Runtime info	=	Runtime.getRuntime();
		        heapMaxSize	    =	(float)(info.maxMemory()/1048576.0);
			} catch ( Exception e )
			{
				Log.e( "AndroidUge" , "headSizeMB fail" );
			}
		}
		return heapMaxSize;
	}
	

	@Override
	public String getPackageKeyHash( String packageName ) 
	{
		PackageInfo info;
		String ret = null;
		try
		{
		    // Each signing certificate is hashed with SHA-1 and Base64-encoded; multiple hashes
		    // are joined with " , ". Null is returned if the package is unknown or the algorithm
		    // is unavailable.
		    info = getPackageManager().getPackageInfo( packageName , PackageManager.GET_SIGNATURES );
		    for ( Signature signature : info.signatures )
		    {
		        MessageDigest md;
		        md = MessageDigest.getInstance( "SHA" );	
		        md.update( signature.toByteArray() );
		        if ( ret == null )
		        	ret = Base64.encodeToString( md.digest(), Base64.DEFAULT );
		        else
		        	ret += " , " + Base64.encodeToString( md.digest() , Base64.DEFAULT );
		    }
		} catch ( PackageManager.NameNotFoundException e ) 
		{
			Log.e( "catch" , "catch 1." );
			return ret;
		}
		catch ( NoSuchAlgorithmException e ) 
		{
			Log.e( "catch" , "catch 2." );
			return ret;
		}
		return ret;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    Log.e( "AndroidUge" , "onActivityResult" );
	    // Passes the result back to the active Facebook session so that a login started by
	    // facebookPost can complete.
	    Session session = Session.getActiveSession();
	    if (session != null)
	        session.onActivityResult(this, requestCode, resultCode, data);
	}

	
	@Override
    public void facebookPost( final Bundle params ) 
    {
        Log.e( "AndroidUge" , "facebookPost!" );
        // Opening the session may show the login UI; the callback can run on session state
        // changes, and the feed dialog is built from params and shown only once the session is
        // open, while errors are only logged.
        Session.openActiveSession ( this , true , new Session.StatusCallback() 
        {
			@Override
			public void call( Session session , SessionState state, Exception exception )
			{
			    if ( exception != null )
			    {
			    	Log.e( "AndroidUge" , "Facebook error: " + exception.getMessage() );
			    }
			    Log.e( "AndroidUge" , "Facebook session: " + session.isOpened() );
			    if ( session.isOpened() ) 
			    {
			        WebDialog feedDialog = (
			            new WebDialog.FeedDialogBuilder(getContextByUge() , Session.getActiveSession() , params )) 
			            .build();
			        feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() 
			        {
			            @Override
			            public void onComplete( Bundle values , FacebookException error ) 
			            {

			            }
			        });
			        feedDialog.show();
			    }
			}
			        
		});
    }


}
