/*
 * Factory for Music and Sound objects, by file name or numeric id.
 */
package com.tellaren.framework;

public interface Audio {

	public Music createMusic(String filename);
	
	public Music createMusic(int id);

	public Sound createSound(String filename);
	
	public Sound createSound(int id);

}
