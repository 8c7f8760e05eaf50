package com.synetec.base.svc;

import com.synetec.base.CCCRuntimeException;

/**
 * Stand-in for the maker's base library (com.synetec.base), which cannot be had: the unchecked
 * exception thrown when a service call fails.
 */
public class ServiceRuntimeException extends CCCRuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceRuntimeException(String message) {
		super(message);
	}

	public ServiceRuntimeException(String message, Throwable rootCause) {
		super(message, rootCause);
	}
}
