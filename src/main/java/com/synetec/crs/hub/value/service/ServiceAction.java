package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;

import java.io.Serializable;

/**
 * TODO get and set service does no need this service definition directly update resource data instead
 */
public class ServiceAction implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	public static enum Action {
		CREATE, UPDATE, DELETE, EXISTING
	}

	protected ResourceData originalResourceData;
	protected ServiceDefinition serviceDefinition;
	protected ServiceData serviceData;
	protected ResourceData resourceData;
	protected Action action;

	/**
	 * Wether or not the action has been applied means now it
	 * exists in the database. This is for cases where an action 
	 * is executed  several times.
	 */
	protected boolean applied = false;

	/**
	 * This form leaves serviceDefinition and serviceData null.
	 */
	public ServiceAction(Action action, ResourceData resourceData, ResourceData originalResourceData) {
		this.resourceData = resourceData;
		this.action = action;
		this.originalResourceData = originalResourceData;
	}

	/**
	 * This form leaves originalResourceData null, so getResourceData returns null whenever
	 * resourceData is null.
	 */
	public ServiceAction(Action action, ResourceData resourceData, ServiceDefinition serviceDefinition,
			ServiceData serviceData) {
		this.resourceData = resourceData;
		this.action = action;
		this.serviceData = serviceData;
		this.serviceDefinition = serviceDefinition;
	}

	public ResourceData getResourceData() {
		// Falls back to the original data when no new resource data was given, so callers get
		// whichever one is present.
		if (resourceData == null) {
			return originalResourceData;
		}
		return resourceData;
	}

	public Action getAction() {
		return action;
	}

	/**
	 * @return the applied
	 */
	public boolean isApplied() {
		return applied;
	}

	/**
	 * @param applied the applied to set
	 */
	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public ResourceData getOriginalResourceData() {
		return originalResourceData;
	}

	public ServiceData getServiceData() {
		return serviceData;
	}

	public void setOriginalResourceData(ResourceData originalResourceData) {
		this.originalResourceData = originalResourceData;
	}

	public void setServiceData(ServiceData serviceData) {
		this.serviceData = serviceData;
	}

	public void setResourceData(ResourceData resourceData) {
		this.resourceData = resourceData;
	}

	public ServiceDefinition getServiceDefinition() {
		return serviceDefinition;
	}

	public void setServiceDefinition(ServiceDefinition serviceDefinition) {
		this.serviceDefinition = serviceDefinition;
	}
	
}
