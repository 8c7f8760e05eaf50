package com.synetec.crs.client.tag;

import com.synetec.appintegrity.tags.ConfigTag;
import com.synetec.crs.client.api.ConfigurationResourceSystemClient;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.config.CRSVersionData;
import com.synetec.crs.hub.util.HubUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * ConfigTag implementation - useful when embedding in a JSP for development purposes.  For example if you were working on
 * ABC module you might create a ConfigViewPage.jsp with the tag library include, and simply include the jsp:include line
 * in the page you want to view.  e.g:
 * 
 *      <%@ taglib prefix="crsTag" uri="/crsTaglib.tld"%>
 *      
 *      <crsTag:crsClientConfigurationView module="ABC" version="@1.0.0" /> 
 * 
 */
public class CrsClientConfigurationViewTag extends ConfigTag {

    /**
     * Fixed value; changing it breaks deserializing tags written with the old one.
     */
    private static final long serialVersionUID = 1L;

    protected String mModule;
    protected String mVersion;
    protected String mBuild;
    /**
     * Holds the locator last given to setVersionData; version and build are derived from it there.
     */
    protected String mVersionData;

    @Override
    /**
     * Provide a header for the table which shows the module/version/build in the form:
     * 
     * CRS Values for <module> <version> (build <build>)
     * 
     * @return header as a string.
     */
    protected String getHeader() {
        // A null module or version prints as "null"; the build part is added only when a build is
        // set.
        String header = "CRS Values for " + getModule() + " " + getVersion();
        if (getBuild() != null) {
            header += " (build " + getBuild() + ")";
        }
        return header;
    }

    @Override
    /**
     * Append rows of resource/attribute values to the CRS Client config view.
     * 
     * This is the meat of the class.
     * 
     */
    protected void addConfigRows() {

        //Pull back the configuration for this module/version/build.
        ConfigurationView configurationView = ConfigurationResourceSystemClient.getInstance().getConfigurationView(getModule(), getVersion(), getBuild());

        //Sort the list of resources.
        List<ResourceView> sortedResources = new LinkedList<ResourceView>(configurationView.getResources());
        // Resources arrive in a HashSet with no order, so they are copied to a list and sorted by
        // name, ignoring case, to give a stable table.
        Collections.sort(sortedResources, new ResourceViewComparator());

        //Iterate resources adding attribute rows.
        for (ResourceView rsrc : sortedResources) {
            for (AttributeView attr : rsrc.getAttributes()) {
                getHtmlBuilder().append(
                    getTableRow(rsrc.getDescriptor().getName() + "." + attr.getName(), attr.getValue() + " : ("
                        + HubUtils.buildQualificationPattern(attr.getContext()) + ")"));
            }
        }
        
        
        //Find out the version of the CRS client runtime.
        getHtmlBuilder().append("<tr><td colspan=2>" + "<center><b><i>CRS Configuration</center></i></b></td></tr>");
        // Shown when the client build number cannot be read; any exception from the lookup is
        // swallowed so the page still renders.
        String build = "UNKNOWN";
        try {
            build = CRSVersionData.getInstance().getBuildNumber();
        } catch (Exception e) {
           //ignore 
        }
        
        //Add CRS System Properties to the view.
        getHtmlBuilder().append(getTableRow("<i>crs.hub.url</i>", System.getProperty("crs.hub.url")));
        getHtmlBuilder().append(getTableRow("<i>crs.data.dir</i>", System.getProperty("crs.data.dir")));
        getHtmlBuilder().append(getTableRow("<i>CRS client version</i>", build));
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getBuild() {
        return mBuild;
    }

    public void setBuild(String build) {
        mBuild = build;
    }

    public String getVersionData() {
        return mVersionData;
    }

    public void setVersionData(String versionData) {
        mVersionData = versionData;
        // Each derivation reads the version data file again; with no file of any flavor this
        // throws ConfigurationException, leaving build and version unchanged.
        setBuild(ClientUtils.getBuildNumber(versionData));
        setVersion(ClientUtils.getVersionNumber(versionData));
    }

    /**
     * Resource view comparator for sorting the resources by name.
     * 
     */
    private static class ResourceViewComparator implements Comparator<ResourceView> {
        @Override
        public int compare(ResourceView o1, ResourceView o2) {
            // A resource with no descriptor or name compares equal to every other, so such entries
            // have no defined place in the sort.
            if (o1 == null || o1.getDescriptor() == null || o1.getDescriptor().getName() == null || o2 == null || o2.getDescriptor() == null
                || o2.getDescriptor().getName() == null) {
                return 0;
            } else {
                return o1.getDescriptor().getName().compareToIgnoreCase(o2.getDescriptor().getName());
            }
        }
    }
}
