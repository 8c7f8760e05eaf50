package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;

/**
 * A value that a module requirement sets for one attribute of a resource, in place of the
 * resource's own values.
 */
public class AttributeValueOverride implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected String attribute;
	protected String value;
	
	public AttributeValueOverride(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getValue() {
		return value;
	}

}
