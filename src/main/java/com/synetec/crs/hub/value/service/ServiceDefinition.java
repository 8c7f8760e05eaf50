package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

public class ServiceDefinition implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String urlContext;
	protected String version;
	protected String urlSuffix;
	protected String currentBuild;

	/**
	 * Constructor
	 * @param name
	 * @param version
	 * @param urlContext
	 * @param urlSuffix
	 */
	public ServiceDefinition(String name, String version, String urlContext, String urlSuffix) {
		this.name = name;
		this.urlContext = urlContext;
		this.version = version;
		this.urlSuffix = urlSuffix;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the urlContext
	 */
	public String getUrlContext() {
		return urlContext;
	}
	/**
	 * @param urlContext the urlContext to set
	 */
	public void setUrlContext(String urlContext) {
		this.urlContext = urlContext;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return the urlSuffix
	 */
	public String getUrlSuffix() {
		return urlSuffix;
	}
	/**
	 * @param urlSuffix the urlSuffix to set
	 */
	public void setUrlSuffix(String urlSuffix) {
		this.urlSuffix = urlSuffix;
	}
	/**
	 * @return the currentBuild
	 */
	public String getCurrentBuild() {
		return currentBuild;
	}
	/**
	 * @param currentBuild the currentBuild to set
	 */
	public void setCurrentBuild(String currentBuild) {
		this.currentBuild = currentBuild;
	}

	/**
	 * The output is built reflectively from the fields, so adding a field changes what is printed.
	 */
	public String toString() {
		return ReflectUtils.toString(this);
	}
	
}
