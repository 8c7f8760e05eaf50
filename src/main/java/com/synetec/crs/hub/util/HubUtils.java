package com.synetec.crs.hub.util;

import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.exception.InvalidDataException;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.value.AttributeValueOverride;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HubUtils {
	
	public static final String WILDCARD = "*";
	
	public static final String MACRO_PREFIX = "$CRS";
	public static final String MACRO_LEFT = "{";
	public static final String MACRO_RIGHT = "}";
	
	public interface DataKeys {
		
		/** Key in the data mapping: the url to the service endpoint */
		public static final String ENDPOINT_URL ="endpointURL";
		
		/** Key in the data mapping: the base type of the service, which is the 
		 * purpose of the service.*/
		public static final String SERVICE_TYPE = "service";

	}
	
	
	
	/**
	 * Macros take the form $CRS{key}; for key "host" this looks for "$CRS{host}" anywhere in
	 * value. A null value is treated as having no macro.
	 */
	public static boolean macroExists(String value, String macroKey) {
		return value != null && (value.indexOf(MACRO_PREFIX + MACRO_LEFT + macroKey + MACRO_RIGHT) != -1);
	}
	
	/**
	 * Replaces every occurrence of $CRS{key} literally, with no regex. A null value is returned as
	 * null. A non-null value needs a non-null macroValue, because String.replace rejects null.
	 */
	public static String replaceMacroValue(String value, String macroValue, String macroKey) {
		if (value != null) {
			value = value.replace(MACRO_PREFIX + MACRO_LEFT + macroKey + MACRO_RIGHT, macroValue);
		}
		return value;
	}
	
	/**
	 * Get the qualification patter for the given context.
	 * Basically this pattern is each level of qualification separated by the 
	 * pipe (|) symbol.
	 */
	public static String buildQualificationPattern(final Context context) {
		// Each null qualifier becomes the wildcard, and a trailing pipe closes the pattern.
		// Environment "prod", module null, server "s1" and jvm null give "prod|*|s1|*|". The
		// context must not be null.
		String qualificationPattern = "";
		qualificationPattern += context.getEnvironment() != null ? context.getEnvironment() : HubUtils.WILDCARD;
		qualificationPattern += "|" + (context.getModule() != null ? context.getModule() : HubUtils.WILDCARD);
		qualificationPattern += "|" + (context.getServer() != null ? context.getServer() : HubUtils.WILDCARD);
		qualificationPattern += "|" + (context.getJvm() != null ? context.getJvm() : HubUtils.WILDCARD);
		qualificationPattern += "|";
		return qualificationPattern;
	}

	/**
	 * Get a context object that handles all wildcards properly.
	 */
	public static Context getWildcardedContext(Context context) {
		// Only null maps to the wildcard here. An empty string is kept as it is, unlike
		// getValueOrWildcard.
		Context wildcardedContext = new Context(
				context.getEnvironment() != null ? context.getEnvironment() : HubUtils.WILDCARD, 
				context.getModule() != null ? context.getModule() : HubUtils.WILDCARD, 
				context.getServer() != null ? context.getServer() : HubUtils.WILDCARD, 
				context.getJvm() != null ? context.getJvm() : HubUtils.WILDCARD
		);
		return wildcardedContext;
	}

	/**
	 * Returns a null instead of wildcard for use inside of selectors.
	 * Note that a null value in the selector effectively acts as a wildcard.
	 */
	public static String getNullIfWildcard(String value) {
		// Both the wildcard and an empty or null value map to null.
		if (HubUtils.WILDCARD.equals(value)) {
			return null;
		} else if (CommonUtils.isNullOrEmpty(value)) {
			return null;
		}
		return value;
	}
	
	/**
	 * Create a module object from the given requestor context data
	 */
	public static Module getModuleFromRequestorContext(RequestorContext requestorContext) {
		Module module = new Module(requestorContext.getModule(), requestorContext.getVersion(), 
				requestorContext.getBuild());
		module.setBuild(requestorContext.getBuild());
		return module;
	}

	public static boolean compareContexts(Context context1, Context context2) {
		// A null on either side never matches, even when both contexts are null.
		if (context1 == null || context2 == null) {
			return false;
		}
		return 
			compareQualifiers(context1.getEnvironment(), context2.getEnvironment()) &&
			compareQualifiers(context1.getModule(), context2.getModule()) &&
			compareQualifiers(context1.getServer(), context2.getServer()) &&
			compareQualifiers(context1.getJvm(), context2.getJvm())
			;
	}
	
	/**
	 * Null, empty and "*" all normalise to the wildcard, so they compare equal to one another.
	 */
	public static boolean compareQualifiers(String value1, String value2) {
		return CommonUtils.compare(getValueOrWildcard(value1), getValueOrWildcard(value2));
	}

	public static String getValueOrWildcard(String value) {
		if (CommonUtils.isNullOrEmpty(value)) {
			return WILDCARD;
		} else {
			return value;
		}
	}

	/**
	 * To find the start index of the version and build inside a resource or file name.
	 */
	public static int findStartOfVersionAndBuild(String nameOfResourceFile) {
		int startIndex = -1;
		// check for simplest of versions, allow us to detect service names that have dashes in them.
		String regex = "[0-9]\\.[0-9].*-[0-9].*[0-9]";
		// Returns the index where the first match begins, or -1 if there is none. For
		// "my-service-1.2-34.jar" the dashes inside the name are skipped and the result is 11, the
		// position of "1.2-34".
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(nameOfResourceFile);
		if (m.find()) {
			startIndex = m.start();
		} 
		return startIndex;
	}
	
	/**
	 * For a given url, get the url of the config page for the given service definition.
	 * 
	 *  TODO: Check for multiple instances of the URL suffix.
	 */
	public static String getServiceConfigUrl(ServiceData serviceData, String url) {
		String configUrl = url;
		int urlSuffixIndex = -1;
		if (serviceData.getUrlSuffix() != null) {
			urlSuffixIndex = url.lastIndexOf(serviceData.getUrlSuffix());
		}
		// A suffix found at index 0 is not stripped, because the whole url would be lost. If the
		// suffix is absent, the full url is kept.
		if (urlSuffixIndex > 0) {
			configUrl = configUrl.substring(0, urlSuffixIndex);
		}
		// Makes sure exactly one slash separates the base from "jsp/config.jsp".
		if (!configUrl.endsWith("/")) {
			configUrl += "/";
		}
		configUrl += "jsp/config.jsp"; 
		return configUrl;
	}

	/**
	 * Get a collection of AttributeValue overrides from the moduleRequirements.
	 */
	public static List<AttributeValueOverride> getOverrideList(ModuleRequirementData moduleRequirements) {
		List<AttributeValueOverride> overrideList = new ArrayList<AttributeValueOverride>(); 
		if (moduleRequirements.getOverrides() != null) {
			String override = moduleRequirements.getOverrides();
			Properties properties = new Properties();
			// ';' is the stored separator, so turning it into newlines lets Properties read one
			// key=value per line. "a=1;b=2" yields the overrides a=1 and b=2.
			override = override.replaceAll(";", "\n");
			try {
				properties.load(new StringReader(override));
			} catch (IOException e) {
				throw new InvalidDataException("Could not load override for resource:" + moduleRequirements);
			}
			// The list follows Properties key order, not input order. For a duplicate key, the
			// last value read wins.
			Set<Object> propKeys = properties.keySet();
			for (Object object : propKeys) {
				overrideList.add(new AttributeValueOverride((String)object, (String)properties.get(object)));
			}
		}
		return overrideList;
	}

	/**
	 * Convert a list of overrides into the format used by moduleRequirements in the database.
	 */
	public static String getOverrideString (List<AttributeValueOverride> overrides) {
		StringBuffer overrideString = new StringBuffer();
		for (AttributeValueOverride override : overrides) {
			// Overrides with a null or empty value are dropped from the stored string.
			if (CommonUtils.isNotNullOrEmpty(override.getValue())) {
				// Semicolons are removed from values because ';' separates entries. The output
				// looks like "a=1;b=2;", with a trailing ';'.
				String value = override.getValue().replaceAll(";", "");
				overrideString.append(override.getAttribute() + "=" + value + ";");
			}
		}
		return overrideString.toString();
	}
	
	
}
