package com.synetec.base.config;

/**
 * Stand-in for the maker's base library (com.synetec.base), which cannot be had: the application
 * server's settings, read from system properties when the class is loaded.
 */
public class AppServerConfiguration {

	/**
	 * Environment name (e.g. DEV), from the system property ccc.environment; null when not set.
	 */
	public static final String ENVIRONMENT = System.getProperty("ccc.environment");

}
