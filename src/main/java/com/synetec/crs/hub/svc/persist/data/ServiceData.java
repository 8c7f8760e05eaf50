package com.synetec.crs.hub.svc.persist.data;

import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

/**
 * Holds a service with its default server, given both as an ID and as a base URL; nothing here
 * keeps the two consistent with each other.
 */
public class ServiceData implements Serializable{
	/**
	 * Fixed at 1, so serialized instances still read back after fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	// Service name
	protected String mName;
	
	// Service version
	protected String mVersion;
	
	// Service URL context (/service)
	protected String mUrlContext;
	
	// Service URL suffix (.html)
	protected String mUrlSuffix;
	
	// Service default server
	protected long mDefaultServerId;
	
	// Base URL
	protected String mDefaultBaseUrl;
	
	// Build number
	protected String mCurrentBuild;
	
	/**
	 * @return service name
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * @param name
	 */
	public void setName(String name) {
		this.mName = name;
	}
	
	/**
	 * @return service version
	 */
	public String getVersion() {
		return mVersion;
	}
	
	/**
	 * @param version
	 */
	public void setVersion(String version) {
		this.mVersion = version;
	}
	
	/**
	 * @return server URL context
	 */
	public String getUrlContext() {
		return mUrlContext;
	}
	
	/**
	 * @param urlContext
	 */
	public void setUrlContext(String urlContext) {
		this.mUrlContext = urlContext;
	}
	
	/**
	 * @return server URL suffix
	 */
	public String getUrlSuffix() {
		return mUrlSuffix;
	}
	
	/**
	 * @param urlSuffix
	 */
	public void setUrlSuffix(String urlSuffix) {
		this.mUrlSuffix = urlSuffix;
	}
	
	/**
	 * @return build number
	 */
	public String getCurrentBuild() {
		return mCurrentBuild;
	}
	
	/**
	 * @param currentBuild
	 */
	public void setCurrentBuild(String currentBuild) {
		this.mCurrentBuild = currentBuild;
	}
	
	/**
	 * @return serialVersionUID
	 */
	public static long getSerialVersionUID() {
		// Static, so bean introspection does not treat it as a property of instances.
		return serialVersionUID;
	}

	/**
	 * @return default server base URL
	 */
	public String getDefaultBaseUrl() {
		return mDefaultBaseUrl;
	}

	/**
	 * @param defaultBaseUrl
	 */
	public void setDefaultBaseUrl(String defaultBaseUrl) {
		this.mDefaultBaseUrl = defaultBaseUrl;
	}

	/**
	 * @return default server ID
	 */
	public long getDefaultServerId() {
		// A primitive long, so an unset default server reads as 0, never null.
		return mDefaultServerId;
	}

	/**
	 * @param defaultServerId
	 */
	public void setDefaultServerId(long defaultServerId) {
		this.mDefaultServerId = defaultServerId;
	}
	
	public String toString() {
		// Every field appears through ReflectUtils, so new fields show up here automatically.
		return ReflectUtils.toString(this);
	}
}
