/*
 * Keeps the player's settings and per-toy progress in static fields and stores them in a small
 * binary file in the folder GetSubPath picks. The file holds a version int, the sound and music
 * flags, then one byte per toy from mounted, where ScreenGame uses bit 0 to mark a toy as
 * completed. Both load and save first allocate mounted with ToyList.TOY_COUNT zero bytes if it is
 * still null, so onLoad and onSave can walk it. ScreenLoading.onCreate calls load before any game
 * screen reads mounted.
 */
package com.ralderia.beaverbuilder;

import android.util.Log;

import com.tellaren.framework.Uge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveData
{
	private static String file = "beaverbuilder.dat";
	private static int fileVersion = 1;
	public static boolean useAds = true;
	public static boolean sound = true;
	public static boolean music = true;
	public static int currentToy = 0;
	public static byte[] mounted = null;
	public static int bannerWidth = 770;
	public static int bannerHeight = 110;
	
	/**
	 * Picks the save folder. When Android/data exists, this is Android/data/com.ralderia/, or
	 * Android/data/ if that subfolder cannot be created. Otherwise it is com.ralderia/, or no
	 * prefix at all if that cannot be created.
	 */
	public static String GetSubPath(Uge uge)
    {
        String result = "";
        String pack = "com.ralderia";
       
        if (uge.getFileIO().existDir("Android/data"))
        {
                if (uge.getFileIO().existDir("Android/data/" + pack)) result = "Android/data/" + pack + "/";
                else
                {
                        if (uge.getFileIO().createDir("Android/data/" + pack)) result = "Android/data/" + pack + "/";
                        else result = "Android/data/";
                }
        }
        else
        {
                if (uge.getFileIO().existDir(pack)) result = pack + "/";
                else { if (uge.getFileIO().createDir(pack)) result = pack + "/"; }
        }
       
        return result;
    }
	
	public static boolean load(Uge uge)
	{
		// True only when the file was opened and parsed; on a failure a fresh file is still
		// written.
		boolean result = false;
		String path = GetSubPath(uge);

		if(mounted == null)
		{
			mounted = new byte[ToyList.TOY_COUNT];
			for(int i=0; i<mounted.length; ++i) mounted[i] = 0;
		}		
		
		InputStream in = null;
		try
		{
			in = uge.getFileIO().readFile(path + file);
			// An outdated file is rewritten in the current format
			if(onLoad(in))
			{
				in.close();
				save(uge);
			}
			else in.close();
			
			result = true;
		}
		catch(IOException e)
		{
			// A missing, unreadable or too-short file ends up here: the values currently in memory
			// (defaults, or whatever was read before the failure) are written out as a new file,
			// and load returns false.
			Log.e("FIO","fail to open read " + e.getMessage());
			try { if(in != null) in.close(); } catch(IOException x) {}
			save(uge);
		}
		
		return result;
	}
	
	public static void onLoadOld(DataInputStream in){}
	
	public static boolean save(Uge uge)
	{
		boolean result = false;
		String path = GetSubPath(uge);

		if(mounted == null)
		{
			mounted = new byte[ToyList.TOY_COUNT];
			for(int i=0; i<mounted.length; ++i) mounted[i] = 0;
		}		

		OutputStream out = null;
		try
		{
			out = uge.getFileIO().writeFile(path + file);
			onSave(out);
			out.close();
			result = true;
		}
		catch(IOException e)
		{
			Log.e("FIO","fail to save: " + e.getMessage());
			try { if(out != null) out.close(); } catch(IOException x) {}
		}
		
		return result;		
	}
	
	public static boolean onLoad(InputStream in) throws IOException
	{
		DataInputStream is = new DataInputStream(in);
		
		int version = is.readInt();
		// Any other version goes to onLoadOld and is reported as outdated by returning true; the
		// fields keep their current values, and load then saves them under fileVersion.
		if(version == fileVersion)
		{
			sound = is.readBoolean();
			music = is.readBoolean();
			// Reads exactly mounted.length bytes; if the file holds fewer, readByte throws
			// EOFException, which load handles as a failed read.
			for(int i=0; i<mounted.length; ++i) mounted[i] = is.readByte();
		}
		else
		{
			onLoadOld(is);
			return true;
		}
		
		return false;
	}
	
	public static boolean onSave(OutputStream out) throws IOException
	{
		DataOutputStream os = new DataOutputStream(out);
        
		os.writeInt(fileVersion);
		os.writeBoolean(sound);
		os.writeBoolean(music);
		for(int i=0; i<mounted.length; ++i) os.writeByte(mounted[i]);
		
		return true;
	}
}
