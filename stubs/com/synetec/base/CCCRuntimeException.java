package com.synetec.base;

/**
 * Stand-in for the maker's base library (com.synetec.base), which cannot be had: the unchecked
 * exception that the CRS exceptions extend.
 */
public class CCCRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CCCRuntimeException() {
		super();
	}

	public CCCRuntimeException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public CCCRuntimeException(String message) {
		super(message);
	}

	public CCCRuntimeException(Throwable rootCause) {
		super(rootCause);
	}
}
