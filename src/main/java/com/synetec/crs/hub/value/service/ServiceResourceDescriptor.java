/*
 * Describes one service reference by name, version and build, with an optional URL override; every
 * field is a plain mutable property with a getter and setter.
 */
package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

/**
 * A service used in a context: its name, version and build, or a URL that overrides the one built
 * from the service record.
 */
public class ServiceResourceDescriptor implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String version;
	protected String build;
	/**
	 * Set only through setUrlOverride; neither constructor fills it, so it is null unless a caller
	 * sets it.
	 */
	protected String urlOverride;

	/**
	 * Leaves every field null, for callers that fill the descriptor through its setters.
	 */
	public ServiceResourceDescriptor() {
	}

	public ServiceResourceDescriptor(String name, String version, String build) {
		this.name = name;
		this.version = version;
		this.build = build;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		this.build = build;
	}
	public String getUrlOverride() {
		return urlOverride;
	}
	public void setUrlOverride(String urlOverride) {
		this.urlOverride = urlOverride;
	}

	/**
	 * The text comes from ReflectUtils.toString, so fields added later need no change here.
	 */
	public String toString() {
		return ReflectUtils.toString(this);
	}

}
