package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines a problem with some bad or unexpected data that was delivered to the code.
 * 
 */
public class InvalidDataException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class.
	 */
	public InvalidDataException() {
		// Carries neither message nor cause, so it says nothing about which data was bad.
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public InvalidDataException(String message, Throwable rootCause) {
		// Keeps the root cause chained so the underlying failure is reported along with this one.
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public InvalidDataException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param rootCause the root cause of the exception
	 */
	public InvalidDataException(Throwable rootCause) {
		super(rootCause);
	}

}
