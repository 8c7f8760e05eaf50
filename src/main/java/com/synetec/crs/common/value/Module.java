package com.synetec.crs.common.value;

import com.synetec.crs.exception.InvalidUsageException;
import com.synetec.crs.hub.util.HubUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 
 * Module objects are used to store information about Java classes that use the infrastructure and name the various
 * versions of the module.
 *
 */
public class Module implements Serializable, IXStreamValue {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String version;
	protected String build;
	
	/**
	 * Creates a new instance of the class.
	 */
	public Module() {
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param name the name of the module. (e.g. "CRS", "Web Site", "Admin Console", etc.)
	 * @param version the version name (Alpha,Beta) used for synchronization
	 * @param build the build name
	 */
	public Module(String name, String version, String build) {
		super();
		this.name = name;
		this.version = version;
		this.build = build;
		
		// The checks run on the raw arguments before upper-casing, so a null name or version fails
		// here with a clear message instead of a NullPointerException below. Build may be null.
		if (this.name == null) throw new InvalidUsageException("Module name cannot be null.");
		if (this.version == null) throw new InvalidUsageException("Version name cannot be null.");
		// Name and version are stored upper-cased, so "crs" and "CRS" give equal modules; the
		// setters store values unchanged.
		this.name = name.toUpperCase();
		this.version = version.toUpperCase();
	}

	/**
	 * Gets the module name.
	 * @return the module name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the module name.
	 * @param name the module name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the current synchronization version name.
	 * @return the synchronization version name
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Sets the current synchronization version name.
	 * @param version the synchronization version name
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Gets the current build name.
	 * @return the current build name
	 */
	public String getBuild() {
		return build;
	}
	
	/**
	 * Sets the current build name.
	 * @param build the current build name
	 */
	public void setBuild(String build) {
		this.build = build;
	}
	

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "name="+name+", version="+version+", build="+build;
	}
	
	/**
	 * Gets the module hash code.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Build passes through HubUtils.getValueOrWildcard before joining, so equality uses that
		// form of the build.
		return (name+version+HubUtils.getValueOrWildcard(build)).hashCode();
	}
	
	/**
	 * Compares the module to another module.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Name, version and the wildcarded build are compared one by one, the fields hashCode
		// joins; non-Module arguments fall back to identity.
		if (obj instanceof Module) {
			Module other = (Module) obj;
			return Objects.equals(name, other.name) && Objects.equals(version, other.version)
					&& HubUtils.getValueOrWildcard(build).equals(HubUtils.getValueOrWildcard(other.build));
		}
		return super.equals(obj);
	}
	
}
