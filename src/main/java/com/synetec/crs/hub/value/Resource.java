/*
 * Holds one resource: a ResourceDescriptor that identifies it and the set of attributes attached
 * to it. It is a serializable value marked IXStreamValue.
 */
package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Resource implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected ResourceDescriptor descriptor;
	/**
	 * Being a HashSet, it keeps attributes that are equal by Attribute's equals and hashCode only
	 * once.
	 */
	protected Set<Attribute> attributes = new HashSet<Attribute>();
	
	public Resource() {}
	
	public Resource(ResourceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @return the descriptor
	 */
	public ResourceDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * @param descriptor the descriptor to set
	 */
	public void setDescriptor(ResourceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @return the attributes
	 */
	public Set<Attribute> getAttributes() {
		// Returns the stored set itself, so changes made by callers alter this resource.
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(Set<Attribute> attributes) {
		this.attributes = attributes;
	}

 

}
