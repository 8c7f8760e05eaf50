/*
 * Holds one named attribute with its candidate values, each an AttributeValue with its own
 * context, so a caller can later pick the value that fits a requestor.
 */
package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Attribute implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected String name;
	/**
	 * Starts as an empty HashSet and the getter hands out this same set, so callers add values
	 * through getValues() without needing setValues.
	 */
	protected Set<AttributeValue> values = new HashSet<AttributeValue>();
	
	public Attribute() {}
	
	public Attribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Set<AttributeValue> getValues() {
		return values;
	}

	public void setValues(Set<AttributeValue> values) {
		this.values = values;
	}

}
