package com.synetec.crs.client.value;

import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.exception.ConfigurationException;

/**
 * Convenience class for managing the attribute values and their acceptability to the current environment.
 * 
 * 
 */
public class AttributeValues {

    protected ConfigurationView mConfigurationView;

    /**
     * Constructor taking the configuration view as the single parameter.
     * 
     * @param configView
     */
    public AttributeValues(ConfigurationView configView) {
        mConfigurationView = configView;
    }

    /**
     * Get the attribute values as a string.
     * 
     * @param resourceAttributeName
     *            of interest. Normally formatted as <Resource><Attribute> but also can parse <Resource>_<Attribute>
     * @param required
     * @return valid values or null.
     */
    public String getValue(String resourceAttributeName, boolean required) {

        String value = null;

        // Throws InvalidUsageException for a null or empty name, even when the value is not
        // required.
        AttributeView attribute = ClientUtils.getAttribute(mConfigurationView, resourceAttributeName);
        if (attribute != null) {
            value = attribute.getValue();
        }

        // Whitespace-only values count as missing; a present value is returned untrimmed.
        if (value == null || "".equals(value.trim())) {
            if (required) {
                throw new ConfigurationException("No value configured for required resource attribute:" + resourceAttributeName);
            } else {
                // A blank optional value comes back as null rather than as an empty string.
                value = null;
            }
        }

        return value;
    }

    /**
     * Get the contained configuration view.
     * 
     * @return
     */
    public ConfigurationView getContainedView() {
        return mConfigurationView;
    }
}
