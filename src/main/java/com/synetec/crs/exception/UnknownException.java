package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines a problem whose source is unknown.
 * 
 */
public class UnknownException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class.
	 */
	public UnknownException() {
		// Carries neither message nor cause, so it gives no hint about what failed.
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public UnknownException(String message, Throwable rootCause) {
		// Keeps the root cause chained so the underlying failure is reported along with this one.
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public UnknownException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param rootCause the root cause of the exception
	 */
	public UnknownException(Throwable rootCause) {
		super(rootCause);
	}

}
