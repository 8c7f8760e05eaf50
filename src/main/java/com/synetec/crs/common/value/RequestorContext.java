package com.synetec.crs.common.value;

import com.synetec.crs.exception.InvalidUsageException;

import java.io.Serializable;

/**
 * 
 * This class defines a version of the Context object for requestors. In addition to Environment, Module, Server and JVM, it also
 * declares a version and build name for the module as available from the caller. A requestor context object does not get
 * stored to the data hub. This is just a transport mechanism to provide all of the context information about the requestor.
 * 
 */
public class RequestorContext extends Context implements Serializable, IXStreamValue {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	protected String version;
	protected String build;
	
	/**
	 * Creates a new instance of the class.
	 */
	public RequestorContext() {
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param context the context used to populate environment, module, server and jvm
	 * @param version the module version string
	 * @param build the module build string
	 */
	public RequestorContext(Context context, String version, String build) {
		// The context argument is read before any check, so a null context throws a
		// NullPointerException, not an InvalidUsageException.
		super(context.getEnvironment(),context.getModule(),context.getServer(),context.getJvm());
		this.version = version;
		this.build = build;
		
		// These checks read the fields the parent constructor stored, so all four context parts
		// must be non-null. The no-argument constructor and the setters skip every check.
		if (environment==null) throw new InvalidUsageException("Environment cannot be null in a requestor context.");
		if (module==null) throw new InvalidUsageException("Module cannot be null in a requestor context.");
		if (server==null) throw new InvalidUsageException("Server cannot be null in a requestor context.");
		if (jvm==null) throw new InvalidUsageException("Jvm cannot be null in a requestor context.");
		// Version is required, but build may stay null.
		if (this.version==null) throw new InvalidUsageException("Version cannot be null in a requestor context.");
	}

	/**
	 * Gets the module version name.
	 * @return the module version name
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Sets the module version name.
	 * @param version the module version name
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Gets the module build name.
	 * @return the module build name
	 */
	public String getBuild() {
		return build;
	}
	
	/**
	 * Sets the module build name.
	 * @param build the module build name
	 */
	public void setBuild(String build) {
		this.build = build;
	}
	
	
}
