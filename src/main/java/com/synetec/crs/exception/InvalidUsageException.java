package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines a problem in the way the application has been used.
 * 
 */
public class InvalidUsageException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class.
	 */
	public InvalidUsageException() {
		// Carries neither message nor cause, so it says nothing about the misuse that was
		// detected.
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public InvalidUsageException(String message, Throwable rootCause) {
		// Keeps the root cause chained so the underlying failure is reported along with this one.
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public InvalidUsageException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param rootCause the root cause of the exception
	 */
	public InvalidUsageException(Throwable rootCause) {
		super(rootCause);
	}

}
