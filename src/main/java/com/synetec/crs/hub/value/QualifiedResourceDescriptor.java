package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.exception.InvalidUsageException;
import com.synetec.workbench.reflect.ReflectUtils;

import java.io.Serializable;

/**
 * This is a fully configured resource descriptor.  In essence this object is 
 * a detailed description of the resource.
 * 
 *  UPDATE TO BE JUST A KEY TO A RESOURCE
 */
public class QualifiedResourceDescriptor implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String version;
	protected String type;
	protected String build;
	protected String environment;
	protected String module;
	protected String server;
	protected String jvm;
	
	/**
	 * Shallow constructor with just key fields
	 */
	public QualifiedResourceDescriptor(Context context, String name, String version, String type, String build) {
		// The fields are assigned before the context check, but the exception still means no
		// instance is returned for a null context.
		this.name = name;
		this.version = version;
		this.type = type;
		this.build = build;
		if (context == null) {
			throw new InvalidUsageException("Context must not be null.");
		}
		// Null qualifiers become "*", the same value as HubUtils.WILDCARD. The setters and the
		// no-arg constructor apply no such default, so the fields can stay null.
		this.environment = context.getEnvironment() == null ? "*" : context.getEnvironment();
		this.module = context.getModule() == null ? "*" : context.getModule();
		this.server = context.getServer() == null ? "*" : context.getServer();
		this.jvm = context.getJvm() == null ? "*" : context.getJvm();
	}
	

	
	/**
	 * For use by Xstream pls do not use
	 */
	public QualifiedResourceDescriptor() {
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
	/**
	 * @param environment the environment to set
	 */
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	/**
	 * @param module the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}
	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * @param jvm the jvm to set
	 */
	public void setJvm(String jvm) {
		this.jvm = jvm;
	}

	public boolean equals(Object object) {
		if (!(object instanceof QualifiedResourceDescriptor)) return super.equals(object);
		// Compares name, version, module, environment, server and jvm. Type and build take no
		// part. A null field on this object makes the result false.
		QualifiedResourceDescriptor only = (QualifiedResourceDescriptor) object;
		if (name != null && name.equals(only.getName())
			&& version != null && version.equals(only.getVersion()) // TODO check null vs 0 length String for versions
			&& module != null && module.equals(only.getModule())
			&& environment != null && environment.equals(only.getEnvironment())
			&& server != null && server.equals(only.getServer())
			&& jvm != null && jvm.equals(only.getJvm())
			)
		{
			return true;
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		// Builds the hash from the fields equals compares (not type or build), where a null field
		// contributes "null". When name is null, identity hashing is used.
		return (name != null) ? (name + version + module + environment + server + jvm).hashCode() : super.hashCode();
	}
	
	public String toString() {
		return ReflectUtils.toString(this);
	}
	/**
	 * @return the environment
	 */
	public String getEnvironment() {
		return environment;
	}
	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}
	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}
	/**
	 * @return the jvm
	 */
	public String getJvm() {
		return jvm;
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


}
