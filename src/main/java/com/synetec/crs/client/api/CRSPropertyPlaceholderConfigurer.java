/*
 * Resolves Spring placeholders from a module's CRS attributes, falling back to the supplied
 * properties when CRS has no attribute of that name. Module name, version and build must be set
 * through the setters before placeholders are resolved. On the first resolution the module is
 * registered with the client if needed.
 */
package com.synetec.crs.client.api;

import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.exception.UnregisteredModuleException;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class CRSPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
	protected String mModuleName;
	protected String mModuleVersion;
	protected String mModuleBuild;
	protected String mVersionData;
	
	protected ConfigurationView mConfigurationView;

	public String getModuleName() {
		return mModuleName;
	}

	public void setModuleName(String moduleName) {
		mModuleName = moduleName;
	}

	public String getModuleVersion() {
		return mModuleVersion;
	}

	public void setModuleVersion(String moduleVersion) {
		mModuleVersion = moduleVersion;
	}

	public String getModuleBuild() {
		return mModuleBuild;
	}

	public void setModuleBuild(String moduleBuild) {
		mModuleBuild = moduleBuild;
	}
	
	public String getVersionData() {
		return mVersionData;
	}

	public void setVersionData(String versionData) {
		mVersionData = versionData;
		// Overwrites any build and version set earlier, so whichever setter runs last wins.
		setModuleBuild(ClientUtils.getBuildNumber(versionData));
		setModuleVersion(ClientUtils.getVersionNumber(versionData));
	}

	@Override
	protected String resolvePlaceholder(String placeholder, Properties props) {

		String value = null;
		
		// The stored view only records that registration has run; the value itself is looked up
		// through the client on each call.
		if (mConfigurationView == null) {
			mConfigurationView = getView();
		}
	
		AttributeView ca = ConfigurationResourceSystemClient.getInstance().getAttributeView(mModuleName, mModuleVersion, mModuleBuild, placeholder);
		
		if (ca != null) {
			value = ca.getValue();
		} else {
			// Reached only when CRS has no attribute of that name; an empty CRS value is still
			// returned as is.
			value = super.resolvePlaceholder(placeholder, props);
		}
		
		return value;
	}

	/**
	 * Attempts to register module and load configuration. 
	 */
	protected ConfigurationView getView() {
		ConfigurationView view = null;
		try {  // if not yet registered, register the module and load its view
			view = ConfigurationResourceSystemClient.getInstance().getConfigurationView(mModuleName, mModuleVersion, mModuleBuild);
		} catch (UnregisteredModuleException e) {
			// Registers the module and fetches again; a ConfigurationException from either fetch
			// is not caught.
			ConfigurationResourceSystemClient.getInstance().registerModule(mModuleName, mModuleVersion, mModuleBuild);
			view = ConfigurationResourceSystemClient.getInstance().getConfigurationView(mModuleName, mModuleVersion, mModuleBuild);
		}
		
		return view;
	}
	
}
