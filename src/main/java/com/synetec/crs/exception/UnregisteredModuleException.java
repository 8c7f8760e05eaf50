package com.synetec.crs.exception;

import com.synetec.base.CCCRuntimeException;

/**
 * 
 * This exception defines a problem with using an unregistered module to the infrastructure.
 * 
 */
public class UnregisteredModuleException extends CCCRuntimeException {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new instance of the class.
	 */
	public UnregisteredModuleException() {
		// Carries neither message nor cause, so it does not say which module was unregistered.
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 * @param rootCause the root cause of the exception
	 */
	public UnregisteredModuleException(String message, Throwable rootCause) {
		// Keeps the root cause chained so the underlying failure is reported along with this one.
		super(message,rootCause);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param message the exception message
	 */
	public UnregisteredModuleException(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param rootCause the root cause of the exception
	 */
	public UnregisteredModuleException(Throwable rootCause) {
		super(rootCause);
	}

}
