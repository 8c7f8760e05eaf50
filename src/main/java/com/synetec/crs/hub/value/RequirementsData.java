package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * This wrapper object will be converted by XStream to xml.
 */
public class RequirementsData implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty rather than null. The setter stores the given set directly and may replace it
	 * with null.
	 */
	protected Set<ModuleRequirements> modules = new HashSet<ModuleRequirements>();

	/**
	 * @return the modules
	 */
	public Set<ModuleRequirements> getModules() {
		return modules;
	}

	/**
	 * @param modules the modules to set
	 */
	public void setModules(Set<ModuleRequirements> modules) {
		this.modules = modules;
	}
	
	
 

}
