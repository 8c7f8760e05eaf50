package com.synetec.crs.client.util;

import com.synetec.appintegrity.version.NullVersionData;
import com.synetec.appintegrity.version.VersionData;
import com.synetec.appintegrity.version.VersionDataUtils;
import com.synetec.base.svc.ServiceRuntimeException;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.util.XStreamUtils;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.InvalidUsageException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Read only client util.
 * 
 */
public class ClientUtils {

    /**
     * Constants related to version data.
     * 
     */
    public interface VersionDataKeys {
        /**
         * Appended to directory paths by getVersionData, which also checks whether a path already
         * ends with it.
         */
        String FILE_NAME = "versiondata.txt";
        String LOCAL_SUFFIX = "local";
        String UNDEFINED_BUILD = "LOCAL";
    }

    /**
     * Return a specific resource view, matching the supplied name, from the supplied configuration view parameter.
     * 
     * @param configView
     * @param name
     * @return
     */
    public static ResourceView getResource(ConfigurationView configView, String name) {
        // Returns null when no resource matches; names compare ignoring case and the first match
        // wins.
        ResourceView view = null;
        for (ResourceView resource : configView.getResources()) {
            if (resource.getDescriptor().getName().equalsIgnoreCase(name)) {
                view = resource;
                break;
            }
        }
        return view;
    }

    /**
     * Return an attribute view, matching the supplied name, from the supplied resource view parameter.
     * 
     * @param resource
     * @param name
     * @return
     */
    public static AttributeView getAttribute(ResourceView resource, String name) {
        // Returns null when no attribute matches; names compare ignoring case and the first match
        // wins.
        AttributeView view = null;
        for (AttributeView attribute : resource.getAttributes()) {
            if (attribute.getName().equalsIgnoreCase(name)) {
                view = attribute;
                break;
            }
        }
        return view;
    }

    /**
     * Return an attribute view, by parsing the supplied name which look like: <ResourceName><AttributeName>.
     * 
     * @param configView
     * @param resourceWithAttributeName
     * @return
     */
    public static AttributeView getAttribute(ConfigurationView configView, String resourceWithAttributeName) {

        AttributeView attributeView = null;

        //Must have a resource name
        if (CommonUtils.isNullOrEmpty(resourceWithAttributeName)) {

            // An empty name ends here as well as a null one.
            throw new InvalidUsageException("merged resource/attribute name must not be null.");

        } else {

            //Standardize it
            resourceWithAttributeName = resourceWithAttributeName.toLowerCase().trim();

            //Loop through resources loop through attributes to find the attribute that matches the name passed in.
            for (ResourceView resource : configView.getResources()) {
                // Both sides are lowercased, and the input was trimmed above, so matching ignores
                // case and surrounding spaces.
                if (resourceWithAttributeName.startsWith(resource.getDescriptor().getName().toLowerCase())) {
                    for (AttributeView attribute : resource.getAttributes()) {
                        if (resourceWithAttributeName.endsWith(attribute.getName().toLowerCase())) {

                            //The length of the name should be within one character of the combined resource/attribute names,
                            //allowing a single separator character between them.  This prevents a longer name that merely
                            //starts with the resource name and ends with the attribute name from matching, and a shorter
                            //one where the two names overlap.
                            int difference = resourceWithAttributeName.length() - (resource.getDescriptor().getName() + attribute.getName()).length();
                            if (difference >= 0 && difference <= 1) {
                                // Example: resource "db", attribute "url": "dburl" differs by 0
                                // and "db_url" by 1, so both match; "db__url" differs by 2 and
                                // does not.
                                attributeView = attribute;
                                // The break leaves only the attribute loop, so a later resource
                                // whose name also prefixes the input can replace this result.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Null when no resource and attribute pair matches.
        return attributeView;
    }

    /**
     * Execute a get request and do something useful with the response. If the response was successful return back a input
     * stream object back to the user.
     * 
     * @param urlWithParameters
     * @return
     */
    public static InputStream executeGetRequest(String urlWithParameters) {
        return CommonUtils.executeGetRequest(urlWithParameters, null, null);
    }

    /**
     * Execute a BASIC authenticated get request and do something useful with the response. If the response was successful
     * return back a input stream object back to the user.
     * 
     * @param urlWithParameters
     * @return
     */
    public static InputStream executeGetRequest(String urlWithParameters, String username, String password) {
        return CommonUtils.executeGetRequest(urlWithParameters, username, password);
    }

    /**
     * From a URL connection response, read the content returned into a String and deserialize object.
     * 
     * @param contentIn
     * @return
     */
    public static Object getContentAsObject(InputStream contentIn) {
        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(contentIn));
            // readLine drops line terminators, so each line is given a line feed back before XML
            // parsing; bytes are decoded with the platform default charset.
            for (String inputLine = in.readLine(); inputLine != null; inputLine = in.readLine())
                buffer.append(inputLine).append('\n');
        } catch (IOException e) {
            throw new ServiceRuntimeException("Unable to read response", e);
        }
        return XStreamUtils.fromXML(buffer.toString());
    }

    /**
     * From a URL connection response, read the a String returned.
     * 
     * @param contentIn
     * @return
     */
    public static String getContentAsString(InputStream contentIn) {
        return CommonUtils.getContentAsString(contentIn);
    }

    /**
     * 
     * Finds and returns a version data object based on incoming path.
     * 
     * Looks first for a server name specific version data file, then the generic one, then the local flavor.
     * 
     * @param path
     * @return
     */
    public static VersionData getVersionData(String path) {

        // Candidates are tried in order, e.g. on host "Web1": versiondata.txt.web1, then
        // versiondata.txt, then versiondata.txt.local; the first that is not NullVersionData wins.
        VersionData versionData = null;

        //Did we get anything worth looking for?
        if (path == null) {

            throw new InvalidUsageException("method cannot be called on a null version data path.");

        } else {

            //Standardize the path.
            if (!path.toLowerCase().endsWith(VersionDataKeys.FILE_NAME)) {
                // Example: "/opt/app" becomes "/opt/app/versiondata.txt"; a path already ending in
                // the file name, in any case, is left as is.
                if (!path.toLowerCase().endsWith("/")) {
                    path += "/";
                }
                path += VersionDataKeys.FILE_NAME;
            }

            //Find a server name specific version data file first.
            versionData = VersionDataUtils.createVersionData(path + "." + getLocalServerName().toLowerCase());

            //Didn't find a server specific version data file?
            if (versionData instanceof NullVersionData) {

                //Try the generic version data file.
                versionData = VersionDataUtils.createVersionData(path);
            }

            //Didn't find a generic version data file?
            if (versionData instanceof NullVersionData) {

                //Try the local flavor version data file.
                path += "." + VersionDataKeys.LOCAL_SUFFIX;
                // The path now ends in ".local", so the failure message below names this last
                // candidate.
                versionData = VersionDataUtils.createVersionData(path);
            }

            //Couldn't find a version data file of any flavor.
            if (versionData instanceof NullVersionData) {
                // Reached only when all three candidates yield NullVersionData.
                throw new ConfigurationException("Unable to locate any flavor of the version data file located here:" + path);
            }
        }
        return versionData;
    }

    /**
     * Get version number from incoming locator.
     * 
     * @param versionDataLocator
     *            for version data lookup.
     * @return
     */
    public static String getVersionNumber(String versionDataLocator) {
        // Resolves the file anew on every call; a null locator throws InvalidUsageException and a
        // missing file ConfigurationException.
        return getVersionData(versionDataLocator).getVersionNumber();
    }

    /**
     * Get build number from incoming locator.
     * 
     * @param versionDataLocator
     *            for version data lookup.
     * @return
     */
    public static String getBuildNumber(String versionDataLocator) {
        // Resolves the file anew on every call; a null locator throws InvalidUsageException and a
        // missing file ConfigurationException.
        return getVersionData(versionDataLocator).getBuildNumber();
    }

    /**
     * Get the local name of the server we are running on.
     * 
     * @return
     */
    public static String getLocalServerName() {

        String serverName = null;

        try {
            // A failed host name lookup becomes an unchecked ServiceRuntimeException, so
            // getVersionData fails rather than guessing a server name.
            serverName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            throw new ServiceRuntimeException("Unable to get localhost host name as server name.");
        }

        return serverName;

    }
}
