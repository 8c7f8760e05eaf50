package com.synetec.crs.client.value;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;

/**
 * Attribute View: an attribute's name with the value chosen for the requestor and the context
 * that value was defined in.
 * 
 */
public class AttributeView implements Serializable, IXStreamValue {

    private static final long serialVersionUID = 1L;

    protected String name;

    protected String value;

    protected Context context;

    /**
     * Constructor.
     * 
     * @param name
     * @param value
     * @param context
     */
    public AttributeView(String name, String value, Context context) {
        this.name = name;
        this.value = value;
        this.context = context;
    }

    public String getName() {
        return name;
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
