package com.synetec.crs.hub.svc.persist.data;

import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

/**
 * ModuleData represents module table data
 * 
 */
public class ModuleData implements Serializable{
	/**
	 * Fixed at 1, so serialized instances still read back after fields are added or removed;
	 * change it only when older forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	// Module name
	protected String mModuleName;
	
	// Module version
	protected String mModuleVersion;
	
	// Module build number
	protected String mModuleBuild;
	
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
	 * @return module build number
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
	 * ViewSnapshotParams extends this class without overriding this method, so it shares this
	 * formatting.
	 */
	public String toString() {
		return ReflectUtils.toString(this);
	}
}
