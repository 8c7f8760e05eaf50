package com.synetec.crs.hub.svc.persist.data;

import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;
import java.sql.Date;

/**
 * ResourceData represents resouce table data
 * 
 */
public class ResourceData implements Serializable{
	/**
	 * Fixed at 1, so serialized instances still read back after fields change; change it only to
	 * reject older forms.
	 */
	private static final long serialVersionUID = 1L;
	
	// Resource name
	protected String mResourceName;
	
	// Resource version
	protected String mResourceVersion;
	
	// Resource type
	protected String mResourceType;
	
	// Resource build
	protected String mResourceBuild;
	
	// Attribute
	protected String mAttribute;
	
	// Attribute value
	protected String mAttributeValue;
	
	// Environment
	protected String mEnvironment;
	
	// Module
	protected String mModule;
	
	// Server
	protected String mServer;
	
	// JVM
	protected String mJvm;
	
	// User who created the record
	protected String mCreUsr;
	
	// Date when the record was created
	protected Date mCreDtm;
	
	/**
	 * @return resource name
	 */
	public String getResourceName() {
		return mResourceName;
	}
	
	/**
	 * @param resourceName
	 */
	public void setResourceName(String resourceName) {
		this.mResourceName = resourceName;
	}
	
	/**
	 * @return resource version
	 */
	public String getResourceVersion() {
		return mResourceVersion;
	}
	
	/**
	 * @param resourceVersion
	 */
	public void setResourceVersion(String resourceVersion) {
		this.mResourceVersion = resourceVersion;
	}
	
	/**
	 * @return resource type
	 */
	public String getResourceType() {
		return mResourceType;
	}
	
	/**
	 * @param resourceType
	 */
	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}
	
	/**
	 * @return attribute name
	 */
	public String getAttribute() {
		return mAttribute;
	}
	
	/**
	 * @param attribute attribute name
	 */
	public void setAttribute(String attribute) {
		this.mAttribute = attribute;
	}
	
	/**
	 * @return attribute value
	 */
	public String getAttributeValue() {
		return mAttributeValue;
	}
	
	/**
	 * @param attributeValue
	 */
	public void setAttributeValue(String attributeValue) {
		// Each instance holds one attribute name and value pair, together with the resource and
		// context columns that qualify it.
		this.mAttributeValue = attributeValue;
	}
	
	/**
	 * @return environment name
	 */
	public String getEnvironment() {
		return mEnvironment;
	}
	
	/**
	 * @param environment
	 */
	public void setEnvironment(String environment) {
		// Environment, module, server and JVM have no default here and stay null until set, unlike
		// ViewSnapshotValueData, which starts them at "*".
		this.mEnvironment = environment;
	}
	
	/**
	 * @return module name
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
	 * @return server name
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
	 * @return JVM name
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
	 * @return user who created the record
	 */
	public String getCreUsr() {
		return mCreUsr;
	}
	
	/**
	 * @param creUsr
	 */
	public void setCreUsr(String creUsr) {
		this.mCreUsr = creUsr;
	}
	
	/**
	 * @return date when the record was created
	 */
	public Date getCreDtm() {
		return mCreDtm;
	}
	
	/**
	 * @param creDtm
	 */
	public void setCreDtm(Date creDtm) {
		// The Date reference is stored as given, not copied, so later changes by the caller to
		// that object show here too.
		this.mCreDtm = creDtm;
	}

	/**
	 * @return resource build
	 */
	public String getResourceBuild() {
		return mResourceBuild;
	}

	/**
	 * @param resourceBuild
	 */
	public void setResourceBuild(String resourceBuild) {
		// Build is a String like version, so it is never compared or ordered numerically here.
		this.mResourceBuild = resourceBuild;
	}

	/**
	 * @return string representation of the record
	 */
	public String toString() {
		// Every field appears through ReflectUtils, so adding a field changes this output without
		// editing the method.
		return ReflectUtils.toString(this);
	}
}
