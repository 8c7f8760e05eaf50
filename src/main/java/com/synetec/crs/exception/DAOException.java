package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines a failure to read or write the hub's database.
 * 
 */
public class DAOException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public DAOException(String message, Throwable rootCause) {
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public DAOException(String message) {
		super(message);
	}

}
