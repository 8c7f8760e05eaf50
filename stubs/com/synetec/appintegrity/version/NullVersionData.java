package com.synetec.appintegrity.version;

/**
 * Stand-in for the maker's appintegrity library (com.synetec.appintegrity), which cannot be had:
 * the version data given when no version data file is found; it knows no version or build.
 */
public class NullVersionData implements VersionData {

	public String getVersionNumber() {
		return null;
	}

	public String getBuildNumber() {
		return null;
	}
}
