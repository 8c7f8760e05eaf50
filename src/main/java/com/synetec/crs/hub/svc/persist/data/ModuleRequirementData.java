package com.synetec.crs.hub.svc.persist.data;

import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;
import java.sql.Date;

/**
 * ModuleRequirementData represents module requirement table data
 * 
 */
public class ModuleRequirementData implements Serializable{
	/**
	 * Fixed at 1, so serialized instances still read back after fields change; change it only to
	 * reject older forms.
	 */
	private static final long serialVersionUID = 1L;
	
	// Module name
	protected String mModuleName;
	
	// Module version
	protected String mModuleVersion;
	
	// Module build
	protected String mModuleBuild;
	
	// Resource name
	protected String mResourceName;
	
	// Resource version
	protected String mResourceVersion;
	
	// Resource build
	protected String mResourceBuild;
	
	// Override flag
	protected String mOverrides;
	
	// User creating the record
	protected String mCreUsr;
	
	// Date when the record was created
	protected Date mCreDtm;
	
	/**
	 * @return module name
	 */
	public String getModuleName() {
		return mModuleName;
	}
	
	/**
	 * @param moduleName
	 */
	public void setModuleName(String moduleName) {
		this.mModuleName = moduleName;
	}
	
	/**
	 * @return module version
	 */
	public String getModuleVersion() {
		return mModuleVersion;
	}
	
	/**
	 * @param moduleVersion
	 */
	public void setModuleVersion(String moduleVersion) {
		this.mModuleVersion = moduleVersion;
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
	 * @return creator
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
	 * @return creation date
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
	 * @return module build
	 */
	public String getModuleBuild() {
		return mModuleBuild;
	}

	/**
	 * @param moduleBuild
	 */
	public void setModuleBuild(String moduleBuild) {
		this.mModuleBuild = moduleBuild;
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
		// Module and resource each carry name, version and build; all three setters must be called
		// to describe one requirement fully.
		this.mResourceBuild = resourceBuild;
	}

	/**
	 * @return override flag
	 */
	public String getOverrides() {
		return mOverrides;
	}

	/**
	 * @param overrides
	 */
	public void setOverrides(String overrides) {
		// The override flag is kept as a raw String; nothing here checks or parses its value.
		this.mOverrides = overrides;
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
