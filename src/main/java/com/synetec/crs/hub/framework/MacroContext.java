package com.synetec.crs.hub.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This object represents the current context of the macro being invoked within a template.
 * The map can be used to get/set information that is unique to the macro's context (i.e. the
 * current content tag, the current content file, a database connection staying open, etc.).
 * 
 */
public class MacroContext {

	protected Map<String, Object> mMacroDataMap = new HashMap<String, Object>();
	
	/**
	 * Gets the macro's data map object.
	 * @return the macro's data map object
	 */
	public Map<String, Object> getDataMap() {
		// Returns the live map rather than a copy, so entries a macro puts here are seen by later
		// reads of this same context.
		return mMacroDataMap;
	}
	
}
