package com.synetec.crs.hub.svc.persist.data;

import java.io.Serializable;

/**
 * ServerData represents server table data
 * 
 */
public class ServerData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	// Server ID
	protected long mId;
	
	// Base URL
	protected String mBaseUrl;
	
	/**
	 * @return server ID
	 */
	public long getId() {
		// The ID is a primitive long, so an unset server reads as 0, never null.
		return mId;
	}
	
	/**
	 * @param id
	 */
	public void setId(long id) {
		this.mId = id;
	}
	
	/**
	 * @return base URL
	 */
	public String getBaseUrl() {
		return mBaseUrl;
	}
	
	/**
	 * @param baseUrl
	 */
	public void setBaseUrl(String baseUrl) {
		// Unlike its siblings, this class does not override toString.
		this.mBaseUrl = baseUrl;
	}	
}
