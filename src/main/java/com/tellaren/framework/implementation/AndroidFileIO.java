/*
 * Reads and writes files and checks or creates directories, all relative to the external storage
 * root. The root path is fixed once in the constructor, and each name is appended to it directly.
 * For example, "game/save.dat" becomes root + "/game/save.dat".
 */
package com.tellaren.framework.implementation;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.tellaren.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidFileIO implements FileIO {
	
	public AndroidFileIO(Context context) {
		this.context = context;
		assets = context.getAssets();
		// The trailing separator lets callers pass names without a leading slash.
		externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator; 		
	}
	
	@Override
	public InputStream readFile(String filePath) throws IOException{
		return new FileInputStream(externalStoragePath + filePath);
	}
	
	@Override
	public OutputStream writeFile(String filePath) throws IOException{
		return new FileOutputStream(externalStoragePath + filePath);
	}

	@Override
	public boolean existDir(String name) {
		File f = new File(externalStoragePath + name);
		return (f.exists() && f.isDirectory());
	}

	@Override
	public boolean createDir(String name) {
		File f = new File(externalStoragePath + name);
		// Returns false when anything already exists at the path, whether a directory or a plain
		// file.
		if (f.exists()) {
			return false;
		}
		// mkdir creates only the last level, so it fails if a parent directory is missing.
		return f.mkdir();
	}
	
	@Override
	public boolean existFile(String name) {
		File f = new File(externalStoragePath + name);
		// Also true for directories; only existDir checks the type.
		return f.exists();		
	}

	AssetManager assets;
	Context context;
	String externalStoragePath;
}
