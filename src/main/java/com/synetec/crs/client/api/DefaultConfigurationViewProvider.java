package com.synetec.crs.client.api;

import com.synetec.base.config.AppServerConfiguration;
import com.synetec.base.svc.ServiceRuntimeException;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.util.XStreamUtils;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.InvalidUsageException;
import com.synetec.crs.hub.util.HubUtils;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Default service that connects to a CRS Hub.
 * <p>
 * The hub URL and other required information may be set using the provided constants.
 * In addition, populates the values obtained from the run-time environment. 
 *
 */
public class DefaultConfigurationViewProvider implements IConfigurationViewProvider {
	
	/**
	 * System property key for jvm name.
	 * This value is first checked for, but if not found then use the
	 * standard key for JVM name. If neither is found then the dev mode
	 * check for the system is performed and if true, then uses a value
	 * of TEST.
	 */
	public static String ALT_JVM_NAME_KEY	= "ccc.jvm.name";
	
	/**
	 * System property key for jvm name.
	 */
	public static String JVM_NAME_KEY	= "jboss.server.name";
	
	
	/**
	 * System property key used to set the hub URL.
	 */
	public static String CRS_HUB_URL	= "crs.hub.url";
	
	/**
	 * System property name used to store a local directory which can be used
	 * as a temporary place to store and load configuration data.
	 * <p>
	 * The flow of events is that at initialization, the system will attempt
	 * to load the configuration data from the CRS HUB. If the remote load
	 * fails, then it will attempt to load configuration data from a local
	 * (previous run) file of configuration data. If that also fails, then an
	 * exception is thrown. If the remote load succeeds and a data directory
	 * path is provided, a persisted copy of the loaded configuration data
	 * (an XML flat file) is written.
	 * <p>
	 * The persisted data file is actually a named <code>dataDir/module-build-version-environment-server-jvmname-crsdata.xml</code> 
	 */
	public static String CRS_DATA_DIRECTORY	= "crs.data.dir";
	
	private static Logger _logger = Logger.getLogger(DefaultConfigurationViewProvider.class);
	
	/**
	 * URL pointing to the base of the CRS Hub application.
	 */
	protected String mBaseHubUrl;
	
	/**
	 * Optional temp data dir. If set and hub loading fails, then CRS will fall
	 * back to a local file to load configuration data.
	 */
	protected String mTempDataDir;
	
	/**
	 * Environment name, e.g. DEV.
	 * Set from AppServerConfiguration; in developer mode defaults to DEV.
	 */
	protected String mEnvironment;
	
	/**
	 * Computer name without domain, resolved from the local machine.
	 */
	protected String mServerName;
	
	/**
	 * Name of JVM in which this is running.
	 * <p>
	 * Set by system property. In developer mode, set to TEST if not found.
	 */
	protected String mJvmName;
	
	protected DefaultConfigurationViewProvider() {
	}

	/* (non-Javadoc)
	 * @see com.synetec.crs.client.api.IConfigurationViewProvider#init()
	 */
	public void init() {
		// in case these haven't been set somewhere else, set from
		// properties/methods
		mEnvironment = AppServerConfiguration.ENVIRONMENT;
		mJvmName = findJvmName();
		
		// set this here, can be changed from external code
		mBaseHubUrl = System.getProperty(CRS_HUB_URL);
		
		// temp storage directory
		mTempDataDir = System.getProperty(CRS_DATA_DIRECTORY);
		if (mTempDataDir != null) {
			if (mTempDataDir.endsWith("/") || mTempDataDir.endsWith("\\")) {
				mTempDataDir = mTempDataDir.substring(0, mTempDataDir.length()-1);
			}
			
			// check to make sure data dir exists and is a directory
			File dataDirFile = new File(mTempDataDir);
			if (!dataDirFile.exists() || !dataDirFile.isDirectory()) {
				throw new ConfigurationException("Temp data dir specifies either doesn't exist or isn't a directory: " + mTempDataDir);
			}
		}
		
		if (CommonUtils.isNullOrEmpty(mJvmName) && CommonUtils.isSystemInDeveloperMode()) {
			mJvmName = "TEST";
		}
		
		if (CommonUtils.isNullOrEmpty(mEnvironment) && CommonUtils.isSystemInDeveloperMode()) {
			mEnvironment = "DEV"; 
		}
		
		mServerName = ClientUtils.getLocalServerName();
		
		checkForConfigurationErrors();
	}
	
	/**
	 * Checks if one of the required values has not been set 
	 * and if so throws a <code>ServiceRuntimeException</code>.
	 */
	public void checkForConfigurationErrors() {
		if (CommonUtils.isNullOrEmpty(mServerName)) {
			throw new ServiceRuntimeException("Unable to resolve servername for this machine.");
		}
		if (CommonUtils.isNullOrEmpty(mEnvironment)) {
			throw new ServiceRuntimeException("System property for environment name not set: ccc.environment");
		}
		if (CommonUtils.isNullOrEmpty(mJvmName)) {
			throw new ServiceRuntimeException("Neither system property for jvm name not set:" + JVM_NAME_KEY + " or " + ALT_JVM_NAME_KEY);
		}
		if (CommonUtils.isNullOrEmpty(mBaseHubUrl)) {
			throw new ServiceRuntimeException("System property for hub url not set:" + CRS_HUB_URL);
		}
	}

	/**
	 * Retrieves the configuration view from the CRS Hub, falling back to the
	 * local data file if the hub cannot be reached.
	 */
	public ConfigurationView getConfigurationView(Module module, boolean bindToModuleBuild) {
		
		checkForConfigurationErrors();
		
		if (CommonUtils.isNullOrEmpty(module.getName())) {
			throw new InvalidUsageException("module name must not be null.");
		}
		
		if (CommonUtils.isNullOrEmpty(module.getVersion())) {
			throw new InvalidUsageException("module version must not be null.");
		}
		
		ConfigurationView view = null;
		try {
			view = getRemoteConfigurationView(module, bindToModuleBuild);
		} catch (Exception e) {
			_logger.error("Unable to retrieve view from remote hub.", e);
		}
		
		if (view == null) {
			view = getLocalConfigurationView(module);
		} else if (CommonUtils.isNotNullOrEmpty(getTempDataDir())) {
			persistLocalTempData(module, view);
		} 
		
		if (view == null) {
			throw new ConfigurationException("Unable to load view for module:" + module);
		} 
		return view;
	}
	
	/**
	 * Returns the system property set for JVM.
	 * 
	 * @return
	 */
	protected String findJvmName() {
		String jvmName = System.getProperty(ALT_JVM_NAME_KEY);
		if (CommonUtils.isNullOrEmpty(jvmName)) {
			jvmName = System.getProperty(JVM_NAME_KEY);
		}
		return jvmName;
	}

	/**
	 * Persist the view locally to CRS tmp file.
	 * 
	 * @param module -
	 *            module which view is for.
	 * @param view -
	 *            the view
	 */
	protected void persistLocalTempData(Module module, ConfigurationView view) {
		_logger.info("Attempting to store configuration in local file.");
		String fileName = generateDataFileName(module);
		File datafile = new File(fileName);
		XStream xstream = XStreamUtils.getXStream();
		try (FileWriter writer = new FileWriter(datafile, false)) {
			xstream.toXML(view, writer);
		} catch (Exception e) {
			_logger.warn("Unable to persist view to file: " + fileName, e);
		} 
		_logger.info("Configuration stored in local file: " + fileName);
	}
	
	/**
	 * Load configuration view from local CRS tmp file.
	 * 
	 * @param module
	 * @return view from file or null if not available
	 */
	protected ConfigurationView getLocalConfigurationView(Module module) {
		_logger.warn("Attempting to load configuration from local file.");
		ConfigurationView view = null;
		String fileName = generateDataFileName(module);
		File datafile = new File(fileName);
		if (datafile.exists() && datafile.canRead()) {
			XStream xstream = XStreamUtils.getXStream();
			try (FileInputStream in = new FileInputStream(datafile)) {
				view = (ConfigurationView) xstream.fromXML(in);
			} catch (Exception e) {
				throw new ConfigurationException("Unable to load view from local file:" + fileName, e);
			}			
		} 
		_logger.info("Configuration loaded from local file: " + fileName);
		return view;
	}
	
	/**
	 * Generate unique file name using values from system and configured server, env and jvm name.
	 * Uses the value build only if it is defined. No wildcard.
	 * 
	 * @param module
	 * @return
	 */
	protected String generateDataFileName(Module module) {
		String build = HubUtils.getNullIfWildcard(module.getBuild());
		if (build == null) {
			build = "";  // for purpose of file name
		}
		String dataFileName = getTempDataDir() + File.separatorChar + module.getName() + "-" + build + "-" + module.getVersion() + "-" + getEnvironment() + "-" + getServerName() + "-" + getJvmName() + "-crsdata" + ".xml";
		return dataFileName;
	}
	
	/**
	 * Retrieves the configuration view from the CRS Hub.
	 */
	public ConfigurationView getRemoteConfigurationView(Module module, boolean bindToModuleBuild) {
		String fullHubUrl = mBaseHubUrl + "/view";
		
		fullHubUrl += "?environment=" + mEnvironment;
		fullHubUrl += "&module=" + module.getName();
		fullHubUrl += "&version=" + module.getVersion();
		fullHubUrl += "&server=" + mServerName;
		fullHubUrl += "&jvm=" + mJvmName;
		if (bindToModuleBuild) {
			fullHubUrl += "&mode=AUDITABLE";
		}
		if (CommonUtils.isNotNullOrEmpty(module.getBuild())) {
			fullHubUrl += "&build=" + module.getBuild();
		}
		
		InputStream is;
		try {
			is = ClientUtils.executeGetRequest(fullHubUrl);
		} catch (Exception e1) {
			throw new ServiceRuntimeException("Unable to execute REST request for url: " + fullHubUrl, e1);
		}
		
		ConfigurationView view;
		try {
			view = (ConfigurationView) ClientUtils.getContentAsObject(is);
		} catch (Exception e) {
			throw new ServiceRuntimeException("Could not created xml from response to url: " + fullHubUrl, e);
		}		
		
		if (CommonUtils.isNotNullOrEmpty(view.getLoadErrorMsg())) {
			throw new ConfigurationException(view.getLoadErrorMsg());
		}
		
		return view;
	}

	/* (non-Javadoc)
	 * @see com.synetec.crs.client.api.IConfigurationViewProvider#getBaseHubUrl()
	 */
	public String getBaseHubUrl() {
		return mBaseHubUrl;
	}

	/* (non-Javadoc)
	 * @see com.synetec.crs.client.api.IConfigurationViewProvider#getEnvironment()
	 */
	public String getEnvironment() {
		return mEnvironment;
	}

	/* (non-Javadoc)
	 * @see com.synetec.crs.client.api.IConfigurationViewProvider#getServerName()
	 */
	public String getServerName() {
		return mServerName;
	}

	/* (non-Javadoc)
	 * @see com.synetec.crs.client.api.IConfigurationViewProvider#getJvmName()
	 */
	public String getJvmName() {
		return mJvmName;
	}
	
	/** 
	 *  Set at runtime to override URL.
	 *  
	 * @param psrHubUrl the psrHubUrl to set
	 */
	public void setBaseHubUrl(String psrHubUrl) {
		mBaseHubUrl = psrHubUrl;
	}

	
	/** 
	 *  Set at runtime to override environment.
	 *  
	 * @param mEnvironment the mEnvironment to set
	 */
	public void setEnvironment(String mEnvironment) {
		this.mEnvironment = mEnvironment;
	}

	
	/** 
	 *  Set at runtime to override server name.
	 *  
	 * @param mServerName the mServerName to set
	 */
	public void setServerName(String mServerName) {
		this.mServerName = mServerName;
	}

	
	/**
	 * Set at runtime to override jvm name. 
	 * 
	 * @param mJvmName the mJvmName to set
	 */
	public void setJvmName(String mJvmName) {
		this.mJvmName = mJvmName;
	}

	/**
	 * @return the mTempDataDir
	 */
	public String getTempDataDir() {
		return mTempDataDir;
	}

	/**
	 * @param tempDataDir the mTempDataDir to set
	 */
	public void setTempDataDir(String tempDataDir) {
		this.mTempDataDir = tempDataDir;
	}

}
