package com.synetec.base.config;

import com.synetec.base.CCCRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Stand-in for the maker's base library (com.synetec.base), which cannot be had: settings read
 * from a properties file on the classpath.
 */
public class ClasspathConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Properties mProperties = new Properties();

	/**
	 * Loads the named properties file (e.g. "app.properties") from the classpath.
	 */
	public ClasspathConfiguration(String configName) {
		InputStream in = getClass().getClassLoader().getResourceAsStream(configName);
		if (in == null) {
			throw new CCCRuntimeException("Configuration file not found on the classpath: " + configName);
		}
		try {
			mProperties.load(in);
			in.close();
		} catch (IOException e) {
			throw new CCCRuntimeException("Unable to read configuration file: " + configName, e);
		}
	}

	public String getString(String propertyName) {
		return mProperties.getProperty(propertyName);
	}

	public String getString(String propertyName, String defaultValue) {
		return mProperties.getProperty(propertyName, defaultValue);
	}

	public int getInt(String propertyName) {
		return Integer.parseInt(getString(propertyName).trim());
	}

	public int getInt(String propertyName, int defaultValue) {
		String value = getString(propertyName);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public boolean getBoolean(String propertyName) {
		return Boolean.parseBoolean(getString(propertyName));
	}

	public boolean getBoolean(String propertyName, boolean defaultValue) {
		String value = getString(propertyName);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public Properties getProperties() {
		return mProperties;
	}
}
