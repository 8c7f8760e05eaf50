package com.synetec.crs.client.api;

import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeValues;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.UnregisteredModuleException;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Initializes configuration resource system and provides interface
 * to {@link ConfigurationView}.
 * <p>
 * Uses {@link IConfigurationViewProvider} to load properties. The default
 * provider which this class uses is {@link DefaultConfigurationViewProvider}.
 * The provider class can be a customized instance by using the {@link #sConfigProviderClassName}
 * field. Note: to use a customized instance the static block within this class must
 * execute to initialize the sTheInstance field.
 * <h3>Usage</h3>
 * To use class, <b>need</b> to first call register action for each module for
 * which properties are required:
 * 
 * <h4>Using Module name and version</h4>
 * 
 * <pre>
 * ConfigurationResourceSystemClient.getInstance().registerModule(mModuleName, mVersionData);
 * </pre>
 * 
 * <h4>Using Module name, version and build</h4>
 * 
 * <pre>
 * ConfigurationResourceSystemClient.getInstance().registerModule(mModuleName, mModuleVersion, mModuleBuild);
 * </pre>
 * 
 * Then to get configuration value for attribute within your module:
 * 
 * <pre>
 * ConfigurationResourceSystemClient.getInstance().getValue(mModuleName, mModuleVersion, mModuleBuild,configuration-name, property-name);
 * </pre>
 *
 */
public class ConfigurationResourceSystemClient implements IConfigurationResourceSystemClient {

	public static String SYS_PROP_DELIMITER = ".";

	private static Logger _logger = Logger.getLogger(ConfigurationResourceSystemClient.class);

	/**
	 * Name of provider class. This class <b>must</b> implement the
	 * {@link IConfigurationViewProvider}
	 */
	public static String sConfigProviderClassName = DefaultConfigurationViewProvider.class.getName();

	protected static RuntimeException sInitException = null;

	/**
	 * Convenience setting to determine if property names/values should be set
	 * into the local machines system properties.
	 */
	public static boolean sPushSystemProperties = true;

	protected IConfigurationViewProvider mProvider;

	/**
	 * Map containing ModuleConfigurationView
	 */
	protected Hashtable<Module, ConfigurationView> mModuleConfigurationViews = new Hashtable<Module, ConfigurationView>();

	/**
	 * Single client instance returned by {@link #getInstance()}.
	 */
	protected static IConfigurationResourceSystemClient sTheInstance = new ConfigurationResourceSystemClient();

	static {
		sTheInstance.init();
	}

	/**
	 * Constructor
	 */
	protected ConfigurationResourceSystemClient() {
	}

	public void init() {
		if (mProvider == null) {
			try {
				// create processor instance providing the configuration view
				mProvider = (IConfigurationViewProvider) Class.forName(sConfigProviderClassName).newInstance();
			} catch (Exception e) {
				sInitException = new ConfigurationException("Unable to initialize system. Invalid class name for provider:" + sConfigProviderClassName, e);
			}
			if (mProvider != null) {
				try {
					mProvider.init();
				} catch (Exception e) {
					sInitException = new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Registers a module and loads property configuration.
	 * <p>
	 * The module/version/build are obtained from the versionData param.
	 * 
	 * @param moduleName
	 * @param versionData -
	 *            String representing module information.
	 */
	public void registerModule(String moduleName, String versionData) {
		if (CommonUtils.isNotNullOrEmpty(versionData)) {
			String build = ClientUtils.getBuildNumber(versionData);
			String version = ClientUtils.getVersionNumber(versionData);
			registerModule(moduleName, version, build);
		}
	}

	/**
	 * Registers a module and loads property configuration.
	 * 
	 * @param moduleName -
	 *            name of module
	 * @param moduleVersion -
	 *            version of module assuming semantic versioning
	 * @param moduleBuild -
	 *            build of module
	 */
	public void registerModule(String moduleName, String moduleVersion, String moduleBuild) {
		Module module = new Module(moduleName, moduleVersion, moduleBuild);
		ConfigurationView view = mProvider.getConfigurationView(module, true);

		// the build attribute may never had a value set so update once view
		// returned
		module.setBuild(moduleBuild);

		mModuleConfigurationViews.put(module, view);
		if (isPushSystemProperties()) {
			pushSystemProperties(view);
		}
		_logger.info("Registered module: " + moduleName + " / " + moduleVersion + " / " + moduleBuild);
	}

	public AttributeValues getDynamicAttributeValues(String moduleName, String moduleVersion, String moduleBuild) {
		Module module = new Module(moduleName, moduleVersion, moduleBuild);
		ConfigurationView view = mProvider.getConfigurationView(module, false);
		return new AttributeValues(view);
	}

	/**
	 * Iterate over all attributes and set the attribute name/value as system
	 * properties. The name is formed using resource name as "local" name and
	 * the attribute name.
	 * <p>
	 * <b>Note</b>: The {@link #SYS_PROP_DELIMITER} is used as the dotted
	 * notation between resource name and attribute name.
	 * <p>
	 * In addition, checks to see if attribute already exists but with a
	 * different value. If so, logs a warning.
	 * 
	 * @param view -
	 *            configuration view containing resources and attributes
	 */
	protected void pushSystemProperties(ConfigurationView view) {
		for (ResourceView resource : view.getResources()) {
			for (AttributeView attribute : resource.getAttributes()) {
				String sysAttributeName = resource.getDescriptor().getName().toLowerCase().trim() + SYS_PROP_DELIMITER + attribute.getName().toLowerCase().trim();
				String oldValue = CommonUtils.resolveSystemProperty(sysAttributeName);
				String value = attribute.getValue();
				System.setProperty(sysAttributeName, value);
				if (CommonUtils.isNullOrEmpty(oldValue)) {
					_logger.debug("Set new system property " + sysAttributeName + " to value: " + value);

				} else {
					if (!oldValue.equals(value)) {
						_logger.warn("Reset system property " + sysAttributeName + " to value: " + value + " from value " + oldValue);
					}
				}
			}
		}
	}

	/**
	 * Retrieves loaded view for module.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @return
	 */
	public ConfigurationView getConfigurationView(String moduleName, String moduleVersion, String moduleBuild) {
		Module module = new Module(moduleName, moduleVersion, moduleBuild);

		ConfigurationView view = mModuleConfigurationViews.get(module);
		if (view == null) {
			throw new UnregisteredModuleException("Module never registered with client:" + module);
		}

		if (CommonUtils.isNotNullOrEmpty(view.getLoadErrorMsg())) {
			throw new ConfigurationException(view.getLoadErrorMsg());
		}
		return view;
	}

	/**
	 * Get attribute value for given module, resource and attribute. Returns null
	 * if not found.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @param attributeName
	 * @return
	 */
	public String getValue(String moduleName, String moduleVersion, String moduleBuild, String resourceName, String attributeName) {

		String attrValue = null;
		AttributeView ca = getAttributeView(moduleName, moduleVersion, moduleBuild, resourceName, attributeName);
		if (ca != null) {
			attrValue = ca.getValue();
		}

		return attrValue;
	}

	/**
	 * Get attribute view for given module, resource and attribute. Returns null
	 * if not found.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @param attributeName
	 * @return
	 */
	public AttributeView getAttributeView(String moduleName, String moduleVersion, String moduleBuild, String resourceName, String attributeName) {
		AttributeView av = null;
		ResourceView rv = getResourceView(moduleName, moduleVersion, moduleBuild, resourceName);
		if (rv != null) {
			av = ClientUtils.getAttribute(rv, attributeName);
		}
		return av;
	}

	/**
	 * Get attribute view for given module, and attribute. Returns null if not
	 * found.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param attributeName
	 * @return
	 */
	public AttributeView getAttributeView(String moduleName, String moduleVersion, String moduleBuild, String attributeName) {
		AttributeView av = ClientUtils.getAttribute(getConfigurationView(moduleName, moduleVersion, moduleBuild), attributeName);
		return av;
	}

	/**
	 * Get resource view for given module and resource. Returns null if not
	 * found.
	 * 
	 * @param moduleName
	 * @param moduleVersion
	 * @param moduleBuild
	 * @param resourceName
	 * @return
	 */
	public ResourceView getResourceView(String moduleName, String moduleVersion, String moduleBuild, String resourceName) {
		ResourceView rv = ClientUtils.getResource(getConfigurationView(moduleName, moduleVersion, moduleBuild), resourceName);
		return rv;
	}

	/**
	 * Static accessor for the single instance which this "singleton" holds.
	 * 
	 * @return
	 */
	public static IConfigurationResourceSystemClient getInstance() {
		if (sInitException != null) {
			throw sInitException;
		}

		return sTheInstance;
	}

	/**
	 * Convenience getter method.
	 * 
	 * @return
	 */
	public static boolean isPushSystemProperties() {
		return sPushSystemProperties;
	}

	/**
	 * Convenience setter method.
	 * 
	 * @param pushSystemProperties
	 */
	public static void setPushSystemProperties(boolean pushSystemProperties) {
		sPushSystemProperties = pushSystemProperties;
	}

}
