package com.synetec.crs.common.util;

import com.synetec.base.svc.ServiceRuntimeException;
import com.synetec.crs.hub.util.HubUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Base64;

/**
 * Utility class for simple, generally useful operations. The methods should be
 * relatively simple with the idea of centralizing the implementation.
 */
public class CommonUtils {
	
	/*
	 * Static String Test Methods
	 */
	
	public static boolean isNotNullOrEmpty( String value ) {
		// Whitespace-only input counts as empty, so "  " gives false here.
		return value != null && value.trim().length() > 0;
	}
	
	public static boolean isNullOrEmpty( String value ) {
		return !isNotNullOrEmpty( value );
	}
	
	public static String getNullIfEmpty( String value ) {
		// Only blank strings become null; non-blank values come back untrimmed, so " a " stays " a
		// ".
		if ( value != null && "".equals( value.trim() )) {
			value = null;
		}
		return value;
	}
	
	/*
	 * Control Flag Processing
	 */
	
	public static boolean isSystemInDeveloperMode() {
		return isControlFlagOn("dev.mode");
	}
	
	/**
	 * A control flag is on when there is a system property (or environment
	 * variable) with the same name whose value is the same as the host name
	 * of this server (as returned by InetAddress.getLocalHost().getHostName()).
	 * This allows us to use these flags in the case of typical config files
	 * where all servers have the same config, but where we would like a
	 * control flag to apply only to one of these servers. 
	 * 
	 * @param flagName the control flag we are interested in.
	 * @return <code>true</code> if the flag is on, otherwise returns
	 * 			<code>false</code>.
	 */
	public static boolean isControlFlagOn(String flagName) {
		// A system property wins over an environment variable of the same name.
		String value = resolveSystemProperty(flagName);
		if ( isNotNullOrEmpty( value )) {
			try {
				String hostName = InetAddress.getLocalHost().getHostName();
				// The match ignores case, so a flag value of "APP01" turns the flag on for host
				// "app01".
				return value.equalsIgnoreCase(hostName);
			} catch (UnknownHostException ex) {
				// we cannot determine the host name, so return false.
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns null when neither source has the name or reading it throws.
	 */
	public static String resolveSystemProperty(String name) {
		String value = null;
		try {
			value = System.getProperty(name);
			if (value == null) {
				value = System.getenv(name);
			}
		} catch (Throwable e) {
			// Swallow the security exception.
		}
		return value;
	}
	
	/*
	 * Misc.
	 */

	/**
	 * Compares two strings for equality in a null-safe manner. A string can
	 * be null, in which case it is "judged" to be different than any other
	 * string value, except for another null string (i.e., two nulls are
	 * considered the same).
	 * 
	 * @param s1
	 *            One of the strings to compare
	 * @param s2
	 *            The other string to compare
	 * @return True if the two strings have the same value (where two nulls
	 *         are considered equal); false otherwise
	 */
	public static boolean compare(String s1, String s2) {
		boolean same = false;
		if (s1 == null && s2 == null) {
			same = true;
		} else if (s1 != null && s2 != null) {
			// Surrounding whitespace and case are ignored, so " abc" equals "ABC ".
			same = s1.trim().toUpperCase().equals(s2.trim().toUpperCase());
		}
		return same;
	}
	
	public static boolean compareBuild( String build1, String build2 ) {
		return compare( HubUtils.getValueOrWildcard( build1 ),
				HubUtils.getValueOrWildcard( build2 ));
	}

	/**
	 * Executes simple HTTP GET request and returns response data as an InputStream.
	 */
	public static InputStream executeGetRequest(String urlString) {
		return executeGetRequest(urlString, null, null);
	}
	
	public static InputStream executeGetRequest(String urlString,
	        String username, String password) {
		InputStream result = null;
		try {
			URL url = new URL(urlString);
			URLConnection urlConnection = url.openConnection();
			
			// Basic credentials are sent when either one is given, and a missing part becomes
			// empty: username "u" with no password encodes "u:" as "dTo=".
			if (username != null || password != null) {	
				String up = ((username != null)? username : "") + ":"
						+ ((password != null)? password : "");
				String encoding = Base64.getEncoder().encodeToString(up.getBytes());
				urlConnection.setRequestProperty("Authorization", "Basic " + encoding);
			}
			
			urlConnection.setRequestProperty("Accept", "application/xml");
			urlConnection.connect();
			
			// The caller owns this open stream and must close it.
			result = urlConnection.getInputStream();
		} catch (IOException e) {
			// I/O failures surface unchecked and carry the URL for diagnosis.
			throw new ServiceRuntimeException("Error obtaining resource: " + urlString, e);
		}

		return result;
	}
	
	
	/**
	 * Reads in the response from the given inputStream and returns the contents as a String
	 */
	public static String getContentAsString(InputStream inputStream) {
		String payload = null;
		StringBuffer stringbuffer = new StringBuffer();
		try {
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputStream));
			// Line terminators are dropped, so "a\nb" is returned as "ab"; an empty stream gives
			// "" rather than null.
			String inputLine = bufferedreader.readLine();
			while (inputLine != null) {
				stringbuffer.append(inputLine);
				inputLine = bufferedreader.readLine();
			}
			payload = stringbuffer.toString();
		}
		catch (IOException e) {
			throw new ServiceRuntimeException("Unable to read response", e);
		}
		return payload;
	}
	
	
	/**
	 * Performs a POST and returns the content of the response.
	 * 
	 * @param url the server url to post to.
	 * @param content the content of the request.
	 * @return the content of the response.
	 */
	public static String getPostResponseContent(String url, String content) {
	   String responseText = null;
	   try {
	      // Send data
	      URL postUrl = new URL(url);
	      URLConnection conn = postUrl.openConnection();
	      conn.setDoOutput(true);
	      OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	      try {
	    	  wr.write(content);
	      } finally {
	    	  // Closing the writer sends the body before the response is requested.
	    	  wr.close();
	      }

	      // Get the response
	      BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	      try {
	    	  String line;
	    	  while ((line = rd.readLine()) != null) {
	    		  // Lines are joined without separators, and an empty response body leaves the result
	    		  // null.
	    		  responseText = (responseText == null) ? line : responseText + line;
	    	  }
	      } finally {
	    	  rd.close();
	      }
	   } catch (IOException e) {
			throw new ServiceRuntimeException("Error obtaining resource: " + url, e);
	   }
	   return responseText; 
	}
}
