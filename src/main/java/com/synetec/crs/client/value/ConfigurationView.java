package com.synetec.crs.client.value;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.common.value.RequestorContext;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Tree node root representing complete runtime configuration instance.
 * 
 */
public class ConfigurationView implements Serializable, IXStreamValue {

    /**
     * Fixed value; changing it breaks deserializing views written with the old one.
     */
    private static final long serialVersionUID = 1L;

    protected RequestorContext context;

    /**
     * ResourceView equality follows its descriptor, so resources with equal descriptors collapse
     * to one entry. Starts empty rather than null.
     */
    protected Set<ResourceView> resources = new HashSet<ResourceView>();

    /**
     * Non-null when this view stands for a failed load rather than a configuration.
     */
    protected String loadErrorMsg;

    /**
     * Constructor.
     */
    public ConfigurationView() {
        //Empty constructor.
    }

    /**
     * Constructor.
     * 
     * @param context
     */
    public ConfigurationView(RequestorContext context) {
        this.context = context;
    }

    /**
     * Get the set of resources contained in the view.
     * 
     * @return
     */
    public Set<ResourceView> getResources() {
        return resources;
    }

    /**
     * Set the resources in the view.
     * 
     * @param resources
     */
    public void setResources(Set<ResourceView> resources) {
        // Stores the given set itself, not a copy, so later changes to that set show in the view.
        this.resources = resources;
    }

    /**
     * Return the runtime context.
     * 
     * @return
     */
    public RequestorContext getContext() {
        return context;
    }

    /**
     * Set the runtime context.
     * 
     * @param context
     */
    public void setContext(RequestorContext context) {
        this.context = context;
    }

    /**
     * Get Load Error message if this view represents one.
     * 
     * @return error message.
     */
    public String getLoadErrorMsg() {
        return loadErrorMsg;
    }

    /**
     * Set Load Error message if this view represents one.
     * 
     * @param loadErrorMsg
     *            message.
     */
    public void setLoadErrorMsg(String loadErrorMsg) {
        this.loadErrorMsg = loadErrorMsg;
    }
}
