package com.synetec.workbench.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the maker's workbench library (com.synetec.workbench), which cannot be had:
 * reflection helpers.
 */
public class ReflectUtils {

	/**
	 * Gives the class name and the values of the object's instance fields, those of its
	 * superclasses included, e.g. "ServiceData[mName=orders, mVersion=1.0]".
	 */
	public static String toString(Object object) {
		if (object == null) {
			return "null";
		}
		StringBuilder text = new StringBuilder(object.getClass().getSimpleName()).append("[");
		String separator = "";
		for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				try {
					text.append(separator).append(field.getName()).append("=").append(field.get(object));
				} catch (IllegalAccessException e) {
					text.append(separator).append(field.getName()).append("=?");
				}
				separator = ", ";
			}
		}
		return text.append("]").toString();
	}
}
