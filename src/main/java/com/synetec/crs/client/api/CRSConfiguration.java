/*
 * Reads typed settings for one module, preferring the value held by the CRS client and falling
 * back to the classpath configuration of the superclass when that value is null or empty. Each
 * constructor stores the module name, version and build, then registers the module, because the
 * attribute lookup behind every getter throws UnregisteredModuleException for a module the client
 * has never registered.
 */
package com.synetec.crs.client.api;

import com.synetec.base.config.ClasspathConfiguration;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.exception.UnregisteredModuleException;

import java.util.Properties;

public abstract class CRSConfiguration extends ClasspathConfiguration {
	private static final long serialVersionUID = 1L;
	protected String mModuleName;
	protected String mModuleVersion;
	protected String mModuleBuild;
	
	public CRSConfiguration(String psrConfigName, String moduleName, String moduleVersion, String moduleBuild) {
		super(psrConfigName);
		mModuleName		= moduleName;
		mModuleVersion	= moduleVersion;
		mModuleBuild	= moduleBuild;
		// Must run after the three fields are set, since registration is keyed on them.
		registerCrsModule();
	}
	
	public CRSConfiguration(String psrConfigName, String moduleName, String versionData) {
		super(psrConfigName);
		mModuleName		= moduleName;
		// Build and version are both derived from the same versionData string by ClientUtils.
		mModuleBuild	= ClientUtils.getBuildNumber(versionData);
		mModuleVersion	= ClientUtils.getVersionNumber(versionData);
		registerCrsModule();
	}

	/**
	 * Attempts to register module and load configuration. 
	 */
	protected void registerCrsModule() {
		ConfigurationView view = null;
		// Only the unregistered case is caught; a ConfigurationException for a view with a load
		// error propagates out of the constructor.
		try {
			view = ConfigurationResourceSystemClient.getInstance().getConfigurationView(mModuleName, mModuleVersion, mModuleBuild);
		} catch (UnregisteredModuleException e) {
			; // intentionally left empty
		}
		// A null view means the lookup threw UnregisteredModuleException, so the module is
		// registered here; an already registered module is left as is.
		if (view == null) {
			ConfigurationResourceSystemClient.getInstance().registerModule(mModuleName, mModuleVersion, mModuleBuild);
		}
	}
	
	/**
	 * Attempts to retrieve value from CRS. If not found, returns null. 
	 * @param attributeName
	 * @return
	 */
	protected String getCRSValueIfPresent(String attributeName) {
		// Looks the attribute up by name alone across all of the module's resources, so the name
		// should be unique within the module.
		AttributeView ca = ConfigurationResourceSystemClient.getInstance().getAttributeView(mModuleName, mModuleVersion, mModuleBuild, attributeName);
		if (ca != null) {
			return ca.getValue();
		}
		return null;
	}
	
	public boolean getBoolean(String propertyName, boolean defaultValue) {
		String crsValue = getCRSValueIfPresent(propertyName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getBoolean(propertyName, defaultValue);
		} 
		// Boolean.valueOf yields true only for "true" in any case, so a CRS value such as "yes"
		// gives false rather than the default.
		return Boolean.valueOf(crsValue);
	}

	public boolean getBoolean(String attributeName) {
		String crsValue = getCRSValueIfPresent(attributeName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getBoolean(attributeName);
		} 
		return Boolean.valueOf(crsValue);
	}

	public int getInt(String propertyName, int defaultValue) {
		String crsValue = getCRSValueIfPresent(propertyName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getInt(propertyName, defaultValue);
		} 
		// A non-numeric CRS value such as "abc" throws NumberFormatException instead of falling
		// back to the default.
		return Integer.valueOf(crsValue);
	}

	public int getInt(String attributeName) {
		String crsValue = getCRSValueIfPresent(attributeName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getInt(attributeName);
		} 
		return Integer.valueOf(crsValue);
	}

	public Properties getProperties() {
		return super.getProperties();
	}

	public String getString(String propertyName, String defaultValue) {
		String crsValue = getCRSValueIfPresent(propertyName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getString(propertyName, defaultValue);
		} 
		return crsValue;
	}

	public String getString(String attributeName) {
		String crsValue = getCRSValueIfPresent(attributeName);
		if (CommonUtils.isNullOrEmpty(crsValue)) {
			return super.getString(attributeName);
		} 
		return crsValue;
	}
	
	
}
