package com.synetec.crs.hub.svc.persist.data;

import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

/**
 * ResourceDescriptorData represents resource descriptor table data
 * 
 *
 */
public class ResourceDescriptorData implements Serializable{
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
	protected String mBuild;
	
	/**
	 * @return resource name
	 */
	public String getResourceName() {
		return mResourceName;
	}
	
	/**
	 * @param name resource name
	 */
	public void setResourceName(String name) {
		this.mResourceName = name;
	}
	
	/**
	 * @return resource version
	 */
	public String getResourceVersion() {
		return mResourceVersion;
	}
	
	/**
	 * @param version resource version
	 */
	public void setResourceVersion(String version) {
		this.mResourceVersion = version;
	}
	
	/**
	 * @return resource type
	 */
	public String getResourceType() {
		return mResourceType;
	}
	
	/**
	 * @param resourceType resource type
	 */
	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}
	
	/**
	 * @return build number
	 */
	public String getBuild() {
		// Unlike ResourceData, the build property here is named build, not resourceBuild; any
		// property mapping must use this name.
		return mBuild;
	}
	
	/**
	 * @param build build number
	 */
	public void setBuild(String build) {
		this.mBuild = build;
	}
	
	/**
	 * Every field appears through ReflectUtils, so new fields show up here automatically.
	 */
	public String toString() {
		return ReflectUtils.toString(this);
	}
}
