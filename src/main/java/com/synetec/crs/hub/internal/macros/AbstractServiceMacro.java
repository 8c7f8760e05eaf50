/*
 * Gives service macros one shared way to fetch a resource's service data, cached in the macro
 * context so that several macros resolving the same resource reach the DAO only once. Subclasses
 * call getServiceData from their handle method, and the DAO must be injected through
 * setConfigurationDao before that.
 */
package com.synetec.crs.hub.internal.macros;

import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.hub.framework.IAttributeValueMacro;
import com.synetec.crs.hub.framework.MacroContext;
import com.synetec.crs.hub.svc.persist.IConfigurationDataDAO;
import com.synetec.crs.hub.svc.persist.data.ServiceData;

import org.apache.log4j.Logger;

/**
 * Abstract implementation providing access to service data to subclasses which
 * handle specific service tokens.
 */

public abstract class AbstractServiceMacro implements IAttributeValueMacro {
	private static Logger _log = Logger.getLogger(AbstractServiceMacro.class);

	/**
	 * Every subclass reads and writes this one map entry, so all of them see the same cached
	 * ServiceData.
	 */
	public static final String SERVICE_DATA_KEY = "SERVICE_DATA";

	protected IConfigurationDataDAO mConfigurationDao;

	/**
	 * A failed lookup throws before anything is cached, so the next call asks the DAO again.
	 */
	public ServiceData getServiceData(MacroContext pContext, ResourceView pResourceView) {
		//reuse service data already cached in the macro context
		ServiceData data = (ServiceData) pContext.getDataMap().get(SERVICE_DATA_KEY);

		if (data == null) {
			data = getConfigurationDao().getServiceData(pResourceView.getDescriptor());
			if (data == null) {
				throw new ConfigurationException("No SERVICES data available for:" + pResourceView.getDescriptor());
			}

			pContext.getDataMap().put(SERVICE_DATA_KEY, data);
		}

		return data;
	}

	public IConfigurationDataDAO getConfigurationDao() {
		return mConfigurationDao;
	}

	public void setConfigurationDao(IConfigurationDataDAO pConfigurationDao) {
		mConfigurationDao = pConfigurationDao;
	}

}
