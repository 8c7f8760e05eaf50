package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines an application configuration problem.
 * 
 */
public class ConfigurationException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class.
	 */
	public ConfigurationException() {
		// Carries neither message nor cause, so it gives no detail about the configuration
		// problem.
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public ConfigurationException(String message, Throwable rootCause) {
		// Keeps the root cause chained so the underlying failure is reported along with this one.
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public ConfigurationException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param rootCause the root cause of the exception
	 */
	public ConfigurationException(Throwable rootCause) {
		super(rootCause);
	}

}
