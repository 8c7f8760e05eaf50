/*
 * Pairs one context with the list of service descriptors configured for it. The only constructor
 * is the default one, so the context stays null until setContext is called.
 */
package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The services that are configured for one context.
 */
public class QualifiedServices implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	protected Context context;
	/**
	 * Begins as an empty ArrayList and the getter returns this same list, so callers can append to
	 * getServices() directly.
	 */
	protected List<ServiceResourceDescriptor> services = new ArrayList<ServiceResourceDescriptor>();

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<ServiceResourceDescriptor> getServices() {
		return services;
	}

	public void setServices(List<ServiceResourceDescriptor> services) {
		this.services = services;
	}

}
