/*
 * Checks that start-up reaches the menu with every tested resource loaded, the theme playing and a
 * 15-byte save file written. saveFile() uses the file under Android/data in external storage if it
 * exists. Otherwise it uses the path directly under the storage root, and the other tests read the
 * save file through it.
 */
package com.ralderia.beaverbuilder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tellaren.framework.implementation.GameCase;

import org.junit.Test;

import java.io.File;

public class StartTest extends GameCase {

	static File saveFile() {
		File root = Environment.getExternalStorageDirectory();
		File file = new File(root, "Android/data/com.ralderia/beaverbuilder.dat");
		return file.exists() ? file : new File(root, "com.ralderia/beaverbuilder.dat");
	}

	@Test
	public void loadingLeadsToTheMenuWithEverythingLoaded() {
		start();
		assertNotNull(Resources.impact);
		assertNotNull(Resources.arialround);
		assertNotNull(Resources.next);
		assertNotNull(Resources.cheers);
		assertTrue(Resources.theme.isPlaying());
		assertTrue(saveFile().length() == 15);
	}
}
