package com.synetec.appintegrity.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the maker's appintegrity library (com.synetec.appintegrity), which cannot be had:
 * reads version data files.
 */
public class VersionDataUtils {

	/**
	 * Reads the version data file at the given path; a NullVersionData when there is no readable
	 * file there.
	 */
	public static VersionData createVersionData(String path) {
		File file = new File(path);
		if (!file.isFile() || !file.canRead()) {
			return new NullVersionData();
		}
		PropertyBasedVersionData versionData = new PropertyBasedVersionData();
		try {
			versionData.load(new FileInputStream(file));
		} catch (IOException e) {
			return new NullVersionData();
		}
		return versionData;
	}
}
