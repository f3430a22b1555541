/*
 * File access contract: opening streams to read or write a file, either of which can throw
 * IOException, plus creating directories and checking whether a file or directory exists.
 */
package com.tellaren.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	
	public InputStream readFile(String file) throws IOException;
	
	public OutputStream writeFile(String file) throws IOException;
	
	public boolean createDir(String dirname);
	
	public boolean existDir(String dirname);
	
	public boolean existFile(String filename);
	
}
