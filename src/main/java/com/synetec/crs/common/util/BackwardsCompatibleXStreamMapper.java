package com.synetec.crs.common.util;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import org.apache.log4j.Logger;

/**
 * XStream Mapper Wrapper that skips members which are not valid fields of the target class,
 * logging a warning instead of failing, so that messages with unknown fields can still be read.
 */
public class BackwardsCompatibleXStreamMapper extends MapperWrapper {
	private Logger log = Logger.getLogger(getClass());

	public BackwardsCompatibleXStreamMapper(Mapper wrapped) {
		super(wrapped);
	}

	/**
	 * Returning false makes XStream skip this member, so XML carrying fields the target class
	 * lacks is logged and read anyway instead of failing.
	 */
	public boolean shouldSerializeMember(Class definedIn, String fieldName) {
		boolean exists = false;

		// definedIn has no such field when it declares no field of the real member name.
		String checkName = realMember(definedIn, fieldName);
		if (declaresField(definedIn, checkName)) {
			exists = true;
		}
		else {
			log.warn("Data mapping warning: ignoring " + fieldName + " in response since it is not a valid field with no prefix or \"m\" or \"_\" " +
					"added for the class: " + definedIn.getName());
		}
		return exists;
	}

	private static boolean declaresField(Class definedIn, String name) {
		try {
			definedIn.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}
}
