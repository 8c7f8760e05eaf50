package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * This is a fully configured resource descriptor.  In essence this object is 
 * a detailed description of the resource.
 */
public class ResourceDescriptor implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String version;
	protected String type;
	protected String build;
	protected List<AttributeValueOverride> overrides;
	
	public ResourceDescriptor(String name, String version, String type, String build) {
		this.name = name;
		this.version = version;
		this.type = type;
		this.build = build;
	}
	
	/**
	 * Leaves type, build and overrides null. Because equals needs a non-null build, such a
	 * descriptor equals no other.
	 */
	public ResourceDescriptor(String name, String version) {
		this.name = name;
		this.version = version;
	}
	
	public ResourceDescriptor() {
		super();
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	public boolean equals(Object object) {
		if (!(object instanceof ResourceDescriptor)) return super.equals(object);
		// Equality uses only name, version and build. A null in any of them on this object gives
		// false.
		ResourceDescriptor only = (ResourceDescriptor) object;
		if (name != null && name.equals(only.getName())
			&& version != null && version.equals(only.getVersion()) // TODO check null vs 0 length String for versions
			&& build != null && build.equals(only.getBuild())
			)
		{
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return the overrides
	 */
	public List<AttributeValueOverride> getOverrides() {
		// Null until setOverrides is called. Neither constructor sets it.
		return overrides;
	}

	/**
	 * @param overrides the overrides to set
	 */
	public void setOverrides(List<AttributeValueOverride> overrides) {
		this.overrides = overrides;
	}


	/**
	 * @return the build
	 */
	public String getBuild() {
		return build;
	}


	/**
	 * @param build the build to set
	 */
	public void setBuild(String build) {
		this.build = build;
	}

	public int hashCode() {
		// Consistent with equals over name, version and build, and a null field concatenates as
		// "null". When name is null, identity hashing is used.
		return (name != null) ? (name + version + build).hashCode() : super.hashCode();
	}
	
	public String toString() {
		return ReflectUtils.toString(this);
	}

}
