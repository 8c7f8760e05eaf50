package com.synetec.crs.hub.svc.api;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Holds at most one Spring context. It is loaded from classpath XML files or supplied from
 * outside, and isLoaded reports whether either has happened.
 */
public class ApplicationContextLoader {

	private static Logger _logger = Logger.getLogger(ApplicationContextLoader.class);

	protected ApplicationContext mApplicationContext;

	/**
	 * Method responsible for obtaining the appropriate spring context and making
	 * it available for object injection. Throws a runtime exception if the spring
	 * xml can't be parsed.
	 */

	public void loadContext(String[] pConfigLocations) {

		StringBuilder strBuilder = new StringBuilder("Loading context with config locations:");
		for (String location : pConfigLocations) {
			strBuilder.append("\n\t- ");
			strBuilder.append(location);
		}

		_logger.info(strBuilder.toString());

		// Locations are set before refresh, and files listed later can override beans defined in
		// earlier ones.
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext();
		ctx.setConfigLocations(pConfigLocations);

		ctx.refresh(); //will throw runtime exception if spring xml is not parseable

		// Assigned only after refresh succeeds, so a failed load leaves the previous context and
		// isLoaded unchanged.
		mApplicationContext = ctx;

	}

	public boolean isLoaded() {
		return mApplicationContext != null;
	}

	public ApplicationContext getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * Null is ignored, so this setter never unloads a context.
	 */
	public void setApplicationContext(ApplicationContext pApplicationContext) {
		if (pApplicationContext != null)
			mApplicationContext = pApplicationContext;
	}

}
