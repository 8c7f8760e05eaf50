package com.synetec.crs.hub.svc.api;

import com.synetec.base.svc.ServiceRuntimeException;
import com.synetec.crs.common.util.CommonUtils;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Service finder for accessing CRS spring context wired objects. This
 * class will determine which context to load depending on the system mode and
 * can be lazy initialized depending on the need.
 */

public class CRSServiceFinder implements ApplicationContextAware {

	/**
	 * Static and shared: the Spring callback, the static lookups and getLoaderInstance all go
	 * through this one loader until clear() replaces it.
	 */
	private static ApplicationContextLoader sLoaderInstance = new ApplicationContextLoader();

	private static Logger _logger = Logger.getLogger(CRSServiceFinder.class);

	/**
	 * Set the application context supplied by the Spring container callback.
	 */

	public void setApplicationContext(ApplicationContext pApplicationContext) {
		// When Spring creates this finder as a bean, its own context is stored in the shared
		// loader, and later static lookups use it instead of loading one from XML.
		_logger.debug("recieved callback from Spring, setting app ctx=" + pApplicationContext);
		sLoaderInstance.setApplicationContext(pApplicationContext);
	}

	public interface ServiceNames {

		String HUB_SERVICES = "hubServices";
	}

	public static Object getObject(String pName) {
		ApplicationContext ctx = getAppContext();
		Object bean = ctx.getBean(pName);
		if (bean == null) {
			throw new ServiceRuntimeException("No bean registered for name: " + pName);
		} else {
			return bean;
		}
	}

	public static IHubServices getHubServices() {
		return (IHubServices) getAppContext().getBean(ServiceNames.HUB_SERVICES);
	}

	/**
	 * Forces the lazy load now, so errors in the Spring XML surface at startup rather than on the
	 * first lookup.
	 */
	public static void initApplicationContext() {
		getAppContext();
	}

	/**
	 * Lazy init method which only loads a new spring context if one doesn't
	 * already exist. Synchronized, so lookups made at once share the one context.
	 */

	private static synchronized ApplicationContext getAppContext() {
		if (sLoaderInstance.isLoaded() == false) {

			// Developer mode loads the extra developer context file after the main one, so beans
			// defined in it override those with the same name.
			if (CommonUtils.isSystemInDeveloperMode()) {
				_logger.info("loading DEVELOPER application context");
				sLoaderInstance.loadContext(new String[] { "com/synetec/crs/hub/svc/api/crs-context.xml",
						"com/synetec/crs/test/context/developer-cms-context.xml" });
			} else {
				sLoaderInstance.loadContext(new String[] { "com/synetec/crs/hub/svc/api/crs-context.xml" });
			}
		}

		return sLoaderInstance.getApplicationContext();
	}

	public static ApplicationContextLoader getLoaderInstance() {
		return sLoaderInstance;
	}

	/**
	 * Discard the current loader so the context is loaded again on next access.
	 */
	public static void clear() {
		// The old loader's context is not closed here; the next lookup loads a new context.
		sLoaderInstance = new ApplicationContextLoader();
	}
}
