package com.synetec.crs.hub.svc.persist.data;

import com.synetec.crs.common.value.RequestorContext;

import java.io.Serializable;

/**
 * Represents view snapshot table data
 * 
 */
public class ViewSnapshotData implements Serializable {
	/**
	 * Fixed at 1, so serialized instances still read back after fields change.
	 */
	private static final long serialVersionUID = 1L;

	// Unique snapshot identifier
	protected Long mId;
	
	// Environment
	protected String mEnvironment;
	
	// Module
	protected String mModule;
	
	// Service version
	protected String mVersion;
	
	// Server
	protected String mServer;
	
	// JVM
	protected String mJvm;
	
	// Service build
	protected String mBuild;
	
	// Creation date
	protected String mCreationDate;
	
	/**
	 * Default constructor
	 */
	public ViewSnapshotData() {}
	
	/**
	 * @param context RequestorContext
	 */
	public ViewSnapshotData(RequestorContext context) {
		// Copies six context values; context must not be null, and the ID and creation date stay
		// null until set.
		mEnvironment = context.getEnvironment();
		mModule = context.getModule();
		mServer = context.getServer();
		mJvm = context.getJvm();
		mBuild = context.getBuild();
		mVersion = context.getVersion();
	}
	
	/**
	 * @return snapshot key
	 */
	public Long getId() {
		// A Long rather than long, so a snapshot without an assigned ID reads as null, not 0.
		return mId;
	}

	/**
	 * @param id
	 */
	public void setId(Long id) {
		this.mId = id;
	}

	/**
	 * @return environment value
	 */
	public String getEnvironment() {
		return mEnvironment;
	}

	/**
	 * @param environment
	 */
	public void setEnvironment(String environment) {
		this.mEnvironment = environment;
	}

	/**
	 * @return module value
	 */
	public String getModule() {
		return mModule;
	}

	/**
	 * @param module
	 */
	public void setModule(String module) {
		this.mModule = module;
	}

	/**
	 * @return server value
	 */
	public String getServer() {
		return mServer;
	}

	/**
	 * @param server
	 */
	public void setServer(String server) {
		this.mServer = server;
	}

	/**
	 * @return JVM value
	 */
	public String getJvm() {
		return mJvm;
	}

	/**
	 * @param jvm
	 */
	public void setJvm(String jvm) {
		this.mJvm = jvm;
	}

	/**
	 * @return version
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
	 * @return build
	 */
	public String getBuild() {
		return mBuild;
	}

	/**
	 * @param build
	 */
	public void setBuild(String build) {
		this.mBuild = build;
	}

	/**
	 * @return date of snapshot creation
	 */
	public String getCreationDate() {
		return mCreationDate;
	}

	/**
	 * @param creationDate
	 */
	public void setCreationDate(String creationDate) {
		// The creation date is a String, not a Date; no format is checked here.
		this.mCreationDate = creationDate;
	}
}
