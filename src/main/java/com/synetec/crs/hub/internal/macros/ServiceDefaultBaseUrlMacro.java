/*
 * Replaces the service.defaultBaseUrl token in an attribute value with the service's default base
 * URL, and leaves values without the token unchanged.
 */
package com.synetec.crs.hub.internal.macros;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.hub.framework.MacroContext;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.util.HubUtils;

/**
 * Macro which simply look up the default service url for a given service.
 */

public class ServiceDefaultBaseUrlMacro extends AbstractServiceMacro {

	public static final String KEY = "service.defaultBaseUrl";

	@Override
	public String getKey() {
		return KEY;
	}

	/**
	 * Returns the URL that was substituted, or null when the token is absent. Service data is
	 * fetched only when needed, and a null URL raises ConfigurationException instead of leaving
	 * the token unresolved.
	 */
	@Override
	public String handle(MacroContext pContext, ResourceView pResourceView, AttributeView pAttributeView) {

		String baseUrl = null;

		if (HubUtils.macroExists(pAttributeView.getValue(), getKey())) {
			ServiceData data = getServiceData(pContext, pResourceView);
			baseUrl = data.getDefaultBaseUrl();
			if (baseUrl == null) {
				throw new ConfigurationException("No default service defined for service: " + data);
			}

			pAttributeView.setValue(HubUtils.replaceMacroValue(pAttributeView.getValue(), baseUrl, getKey()));
		}

		return baseUrl;
	}

}
