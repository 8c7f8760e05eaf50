package com.synetec.crs.common.value;

import java.io.Serializable;

/**
 * 
 * The context of a value or a requestor: the environment, module, server and JVM it applies to.
 * A null part stands for any value of that part.
 *
 */
public class Context implements Serializable, IXStreamValue {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	protected String environment;
	protected String module;
	protected String server;
	protected String jvm;

	/**
	 * Creates a new instance of the class.
	 */
	public Context() {
		super();
	}

	/**
	 * Creates a new instance of the class using the provided parameters.
	 * @param environment the environment name (e.g. DEV)
	 * @param module the module name
	 * @param server the server name
	 * @param jvm the jvm name
	 */
	public Context(String environment, String module, String server, String jvm) {
		super();
		this.environment = environment;
		this.module = module;
		this.server = server;
		this.jvm = jvm;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getJvm() {
		return jvm;
	}

	public void setJvm(String jvm) {
		this.jvm = jvm;
	}

}
