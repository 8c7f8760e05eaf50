package com.synetec.appintegrity.version;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Stand-in for the maker's appintegrity library (com.synetec.appintegrity), which cannot be had:
 * version data read from a properties file with the keys version and build, e.g.
 * <pre>
 * version=1.0.0
 * build=42
 * </pre>
 */
public class PropertyBasedVersionData implements VersionData, Serializable {

	private static final long serialVersionUID = 1L;

	public static final String VERSION_KEY = "version";
	public static final String BUILD_KEY = "build";

	protected Properties mProperties = new Properties();

	public PropertyBasedVersionData() {
	}

	/**
	 * Loads the named version data file from the classpath.
	 */
	public void load(String name) throws IOException {
		InputStream in = getClass().getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Version data file not found on the classpath: " + name);
		}
		load(in);
	}

	protected void load(InputStream in) throws IOException {
		try {
			mProperties.load(in);
		} finally {
			in.close();
		}
	}

	public String getVersionNumber() {
		return trimmed(mProperties.getProperty(VERSION_KEY));
	}

	public String getBuildNumber() {
		return trimmed(mProperties.getProperty(BUILD_KEY));
	}

	private static String trimmed(String value) {
		return value == null ? null : value.trim();
	}
}
