package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;

/**
 * One value of an attribute, with the context it applies to and the resource build it belongs to.
 */
public class AttributeValue implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected String value;
	protected Context context;
	protected String build;
	
	public AttributeValue(String value, Context context, String build) {
		this.value = value;
		this.context = context;
		this.build = build;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Context getContext() {
		return context;
	}

}
