package com.synetec.appintegrity.version;

/**
 * Stand-in for the maker's appintegrity library (com.synetec.appintegrity), which cannot be had:
 * the version and build of a deployed module.
 */
public interface VersionData {

	String getVersionNumber();

	String getBuildNumber();
}
