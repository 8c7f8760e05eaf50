/*
 * Registers the web application's module with the configuration client when the servlet context
 * starts, taking its name, version and build from context init parameters. Module name and version
 * are required, build may be null, and registration runs only after both checks pass.
 */
package com.synetec.crs.client.web;

import com.synetec.crs.client.api.ConfigurationResourceSystemClient;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.exception.ConfigurationException;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * CRS Context Loader.
 * 
 */
public class CRSContextLoaderListener implements ServletContextListener {

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // NO-OP
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {

        ServletContext ctx = event.getServletContext();
        String resolvedVersion = null;
        String resolvedBuild = null;

        String module = ctx.getInitParameter(Keys.MODULE_NAME);
        String versionData = ctx.getInitParameter(Keys.VERSION_DATA);

        // A version data locator takes precedence, and the separate version and build parameters
        // are then ignored; if no version data file is found, ClientUtils throws a
        // ConfigurationException before the checks below.
        if (CommonUtils.isNotNullOrEmpty(versionData)) {
            resolvedBuild = ClientUtils.getBuildNumber(versionData);
            resolvedVersion = ClientUtils.getVersionNumber(versionData);
        } else {
            resolvedVersion = ctx.getInitParameter(Keys.MODULE_VERSION);
            resolvedBuild = ctx.getInitParameter(Keys.MODULE_BUILD);
        }

        if (CommonUtils.isNullOrEmpty(module)) {
            throw new ConfigurationException(Keys.MODULE_NAME + " not specified in web.xml as init parameter.");
        }

        // The message names crsModuleVersion even when the version came from a version data file.
        if (CommonUtils.isNullOrEmpty(resolvedVersion)) {
            throw new ConfigurationException(Keys.MODULE_VERSION + " not specified in web.xml as init parameter.");
        }

        ConfigurationResourceSystemClient.getInstance().registerModule(module, resolvedVersion, resolvedBuild);
    }

    /**
     * Context keys for the CRS properties.
     * 
     */
    public interface Keys {
        String MODULE_NAME = "crsModuleName";
        String MODULE_VERSION = "crsModuleVersion";
        String VERSION_DATA = "versionData";
        String MODULE_BUILD = "crsModuleBuild";
    }
}
