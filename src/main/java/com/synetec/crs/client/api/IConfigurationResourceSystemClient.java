package com.synetec.crs.client.api;

import com.synetec.crs.client.value.AttributeValues;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;

/**
 * Provides access to the CRS Client system.
 * <p>
 * Before getting values stored within CRS, the module which will
 * retrieve the values must first register itself with the client.
 * <p>
 * The method used to register determines whether the client will
 * load the "latest" configuration information for the module or
 * the {@link ConfigurationView} bound to the (auditable) version build
 * stored in the CRS. Other than registering which should be done once
 * per module and optionally set system properties, the client is stateless. 
 * @see {@link ConfigurationResourceSystemClient} for detailed usage
 *
 */
public interface IConfigurationResourceSystemClient {

	public void init();
	
	/**
	 * Register module. Depending on the implementation will decide
	 * which configuration view to load (by current or auditable version).
	 * Also stores configuration data in local in-memory cache.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 */
	public void registerModule(String moduleName, String moduleVersion, String moduleBuild);
	
	/**
	 * Register module. Depending on the implementation will decide
	 * which configuration view to load (by current or auditable version).
	 * Also stores configuration data in local in-memory cache.
	 * 
	 * @param moduleName
	 * @param versionData
	 */
	public void registerModule(String moduleName, String versionData);

	/**
	 * Get ConfigurationView for given module.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @return
	 */
	public ConfigurationView getConfigurationView(String moduleName, String moduleVersion, String moduleBuild);

	/**
	 * Gets the latest value for an attribute given the parameters which uniquely identify
	 * an attribute. This method can return null.
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @param attributeName
	 * @return
	 */
	public String getValue(String moduleName, String moduleVersion, String moduleBuild, String resourceName, String attributeName);

	/**
	 * Gets the latest value for an attribute given the parameters.
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @param attributeName
	 * @return the current attribute view or null if not found.
	 */
	public AttributeView getAttributeView(String moduleName, String moduleVersion, String moduleBuild, String resourceName, String attributeName);

	/**
	 * Gets the latest value for an attribute given the parameters.The attribute name should be unique for a module across all resources.
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param attributeName
	 * @return the current attribute view or null if not found.
	 */
	public AttributeView getAttributeView(String moduleName, String moduleVersion, String moduleBuild, String attributeName);
	
	/**
	 * Get the resource view based on the parameters.  This method can
	 * return null if resource with resource name doesn't exist.
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @return current resource view
	 */
	public ResourceView getResourceView(String moduleName, String moduleVersion, String moduleBuild, String resourceName);

	public AttributeValues getDynamicAttributeValues(String moduleName, String moduleVersion, String moduleBuild);
	
}
