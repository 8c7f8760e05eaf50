/*
 * Replaces the service.currentBuild token in an attribute value with the current build taken from
 * the resource's service data, and leaves values without the token unchanged.
 */
package com.synetec.crs.hub.internal.macros;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.hub.framework.MacroContext;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.util.HubUtils;

/**
 * Macro which simply look up the current build for a given service.
 */

public class ServiceCurrentBuildMacro extends AbstractServiceMacro {

	public static final String KEY = "service.currentBuild";

	@Override
	public String getKey() {
		return KEY;
	}

	/**
	 * Returns the build that was substituted, or null when the token is absent. Service data is
	 * only loaded when the token is present, and a missing build raises ConfigurationException
	 * rather than leaving the token in place.
	 */
	@Override
	public String handle(MacroContext pContext, ResourceView pResourceView, AttributeView pAttributeView) {

		String currentBuild = null;

		if (HubUtils.macroExists(pAttributeView.getValue(), getKey())) {

			ServiceData data = getServiceData(pContext, pResourceView);

			currentBuild = data.getCurrentBuild();

			if (currentBuild == null) {
				throw new ConfigurationException("No current build defined for service: " + data);
			}
			pAttributeView.setValue(HubUtils.replaceMacroValue(pAttributeView.getValue(), currentBuild, getKey()));
		}

		return currentBuild;
	}

}
