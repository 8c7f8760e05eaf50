/*
 * Pairs one module with the ordered list of resource descriptors it needs. The list starts empty
 * and the getter returns the field itself, so callers fill it through getResources() or replace it
 * whole with setResources().
 */
package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.common.value.Module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The resources that a module requires.
 */
public class ModuleRequirements implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected Module module;
	protected List<ResourceDescriptor> resources = new ArrayList<ResourceDescriptor>();
	
	public ModuleRequirements(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

	public List<ResourceDescriptor> getResources() {
		return resources;
	}

	public void setResources(List<ResourceDescriptor> resources) {
		this.resources = resources;
	}

}
