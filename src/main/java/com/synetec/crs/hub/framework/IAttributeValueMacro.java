package com.synetec.crs.hub.framework;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ResourceView;

/**
 * 
 * Classes that implement this interface can be used as dynamic macros within the server rendering framework. The macro
 * returns a string that will be used instead of the macro.
 * 
 */
public interface IAttributeValueMacro {

	/**
	 * Obtains the current key of this macro implementation. The key is used to determine the macro syntax, (e.g. if
	 * the key is "current-time" then ${current-time} would cause this macro implementation to be called).
	 * 
	 * @return the macro key
	 */
	public String getKey();
	
	/**
	 * Handles the macro and returns a String.
	 * 
	 * @param macrocontext the macro context mostly used for macro data. This is macro-specific.
	 * @param resource the resource view that this code is executing within
	 * @param attributevalueview the attribute value view that this code is executing within
	 * @return the string value returned
	 */
	public String handle(MacroContext macrocontext, ResourceView resource, AttributeView attributevalueview);
	
}
