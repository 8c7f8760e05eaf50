package com.synetec.crs.hub.svc.persist.data;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.hub.util.HubUtils;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.io.Serializable;

/**
 * Represents snapshot value table data
 * 
 */
public class ViewSnapshotValueData implements Serializable {
	/**
	 * Fixed at 1, so serialized instances still read back after fields change. There is no no-arg
	 * constructor; every instance starts with a snapshot key, which may be null.
	 */
	private static final long serialVersionUID = 1L;

	// Snapshot key
	protected Long mSnapshotKey;
	
	// Environment
	protected String mEnvironment = "*";
	
	// Module
	protected String mModule = "*";
	
	// Server
	protected String mServer = "*";
	
	// JVM
	protected String mJvm = "*";
	
	// Resource name
	protected String mResourceName;
	
	// Resource version
	protected String mResourceVersion;
	
	// Resource type
	protected String mResourceType;
	
	// Resource build
	protected String mResourceBuild;
	
	// Attribute name
	protected String mAttrName;
	
	// Attribute value
	protected String mAttrValue;
	
	/**
	 *  Constructs instance of ViewSnapshotValueData class with a given snapshot ID.
	 *  
	 * @param snapshotKey snapshot ID
	 */
	public ViewSnapshotValueData(Long snapshotKey) {
		// Context fields keep their "*" defaults, and resource and attribute fields stay null
		// until set.
		this.mSnapshotKey = snapshotKey;
	}
	
	/**
	 * Both descriptor and attrView are dereferenced at once, so neither may be null.
	 */
	public ViewSnapshotValueData(Long snapshotKey,
			ResourceDescriptor descriptor, AttributeView attrView) {
		this.mSnapshotKey = snapshotKey;
		this.mResourceName = descriptor.getName();
		this.mResourceType = descriptor.getType();
		this.mResourceVersion = descriptor.getVersion();
		// Of the descriptor values only the build goes through getValueOrWildcard; name, type and
		// version are stored as they come.
		this.mResourceBuild = HubUtils.getValueOrWildcard(descriptor.getBuild());

		// With no context, environment, module, server and JVM keep their "*" field defaults
		// instead of becoming null.
		if (attrView.getContext() != null) {
			Context context = attrView.getContext();
			this.mEnvironment = HubUtils.getValueOrWildcard(context.getEnvironment());
			this.mModule = HubUtils.getValueOrWildcard(context.getModule());			
			this.mServer = HubUtils.getValueOrWildcard(context.getServer());
			this.mJvm = HubUtils.getValueOrWildcard(context.getJvm());
		}
		this.mAttrName = attrView.getName();
		this.mAttrValue = attrView.getValue();
	}

	/**
	 * @return snapshot key
	 */
	public Long getSnapshotKey() {
		return mSnapshotKey;
	}

	/**
	 * @param snapshotKey
	 */
	public void setSnapshotKey(Long snapshotKey) {
		this.mSnapshotKey = snapshotKey;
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
		// Setters store values as given; getValueOrWildcard is applied only in the constructor, so
		// null can be stored here.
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
	public String getAttrName() {
		return mAttrName;
	}

	/**
	 * @param attrName
	 */
	public void setAttrName(String attrName) {
		this.mAttrName = attrName;
	}

	/**
	 * @return attribute value
	 */
	public String getAttrValue() {
		return mAttrValue;
	}

	/**
	 * @param attrValue
	 */
	public void setAttrValue(String attrValue) {
		this.mAttrValue = attrValue;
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
		this.mResourceBuild = resourceBuild;
	}
}
