/*
 * Holds one configured resource, its descriptor and the set of attribute views under it, in a form
 * that can be serialized. Equality and hashing rest only on the descriptor, so resources in a
 * ConfigurationView's HashSet are deduplicated by descriptor whatever their attributes.
 */
package com.synetec.crs.client.value;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Resource View.
 * 
 * 
 */
public class ResourceView implements Serializable, IXStreamValue {

    private static final long serialVersionUID = 1L;

    protected ResourceDescriptor descriptor;

    /**
     * Starts as an empty HashSet, so getAttributes returns null only after setAttributes(null);
     * iteration order is unspecified.
     */
    protected Set<AttributeView> attributes = new HashSet<AttributeView>();

    /**
     * Constructor.
     * 
     * @param descriptor
     */
    public ResourceView(ResourceDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Empty constructor.
     */
    public ResourceView() {
    }

    /**
     * Attributes for the resource.
     * 
     * @return
     */
    public Set<AttributeView> getAttributes() {
        return attributes;
    }

    /**
     * Set the attributes for the resource.
     * 
     * @param attributes
     */
    public void setAttributes(Set<AttributeView> attributes) {
        this.attributes = attributes;
    }

    /**
     * Return resource descriptor.
     * 
     * @return
     */
    public ResourceDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Set resource descriptor.
     * 
     * @param descriptor
     */
    public void setDescriptor(ResourceDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public int hashCode() {
        // Matches equals by using only the descriptor; a null descriptor throws
        // NullPointerException, and changing the descriptor of a view already in a hash set leaves
        // it under its old hash.
        return descriptor.hashCode();
    }

    @Override
    public boolean equals(Object other) {

        boolean equal = false;

        if (other instanceof ResourceView) {
            ResourceView otherResource = (ResourceView) other;
            // Attributes are ignored, so views with equal descriptors but different attributes are
            // equal; a null descriptor on this side throws NullPointerException.
            equal = this.getDescriptor().equals(otherResource.getDescriptor());
        }

        return equal;
    }
}
