/*
 * Returns the absolute path of a fixed folder at the root of external storage, creating it first
 * if it is absent.
 */
package com.test;

import android.os.Environment;

import java.io.File;

public class StorageDirs {
	public static String getAppDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ExampleCo");
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath();
	}
}
