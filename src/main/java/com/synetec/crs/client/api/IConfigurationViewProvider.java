package com.synetec.crs.client.api;

import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.value.Module;

/**
 * Interface to expose function of providing a configuration view given
 * a module. 
 * <p>
 * {@link DefaultConfigurationViewProvider} is the default implementation.
 *
 */
public interface IConfigurationViewProvider {

	/**
	 * Perform any necessary initialization before use.
	 */
	public void init();
	
	/**
	 * This method allows for a "version" of a module
	 * to configuration data to be loaded. If <code>bindToModuleBuild</code> is true, then
	 * the data which was "current" at the time when the given build was submitted will be loaded.
	 * Otherwise, the latest version of the configuration data for that module is used.
	 * The former option, the <code>bindToModuleBuild</code> is used so that the
	 * exact build of the module is locked in with a specific set of configuration data.
	 * 
	 * @param module -  the module for which the configuration data should be returned.
	 * @param bindToModuleBuild - if true then "auditable" version of configuration data loaded. Otherwise, "current" version is loaded.
	 * @return configuration data for the <code>module</code>
	 */
	public ConfigurationView getConfigurationView(Module module, boolean bindToModuleBuild);
	
	public String getBaseHubUrl();
	
	public String getEnvironment();
	
	public String getServerName();
	
	public String getJvmName();

}
