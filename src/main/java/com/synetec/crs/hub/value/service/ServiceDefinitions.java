package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Service definitions to configure, with the build that is current for those that name none.
 */
public class ServiceDefinitions implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	protected List<ServiceDefinition> services = new ArrayList<ServiceDefinition>();
	protected String currentBuild;

	public List<ServiceDefinition> getServices() {
		return services;
	}

	public String getCurrentBuild() {
		return currentBuild;
	}

}
