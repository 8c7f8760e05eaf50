/*
 * Records the outcome of testing a service: an indicator string, the test URL and an error
 * message. The error message starts null and is set separately.
 */
package com.synetec.crs.hub.value.service;

public class ServiceTestResult {

	/**
	 * Known indicator values; the constructor and setter accept any string.
	 */
	public interface Indicator {
		public static final String UNKNOWN = "UNKNOWN";
		public static final String UNAVAILABLE = "UNAVAILABLE";
		public static final String RUNNING = "RUNNING";
	}
	
	private String mIndicator;
	private String mTestUrl;
	private String mErrorMessage;
	
	/**
	 * Leaves the error message null.
	 */
	public ServiceTestResult(String indicator, String testUrl) {
		mIndicator = indicator;
		mTestUrl = testUrl;
	}
		
	public String getIndicator() {
		return mIndicator;
	}
	
	public String getTestUrl() {
		return mTestUrl;
	}
	public void setIndicator(String indicator) {
		this.mIndicator = indicator;
	}
	public void setTestUrl(String mTestUrl) {
		this.mTestUrl = mTestUrl;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
	}
}
