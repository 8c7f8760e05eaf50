/*
 * Records one change to a module requirement row: which kind of change, the row it concerns, and
 * whether it has been carried out yet.
 */
package com.synetec.crs.hub.value.service;

import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;

import java.io.Serializable;

/**
 * A change that configureModuleRequirements makes, or would make in a dry run, to one module
 * requirement row.
 */
public class ModuleRequirementAction implements Serializable, IXStreamValue {

	private static final long serialVersionUID = 1L;

	public static enum Action {
		CREATE, DELETE, EXISTING
	}

	protected ModuleRequirementData requirement;
	protected Action action;

	/**
	 * Starts false and changes only through setApplied, so an action that is built but never
	 * carried out still reads as not applied.
	 */
	protected boolean applied = false;

	public ModuleRequirementAction(Action action, ModuleRequirementData requirement) {
		this.action = action;
		this.requirement = requirement;
	}

	public Action getAction() {
		return action;
	}

	public ModuleRequirementData getRequirement() {
		return requirement;
	}

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

}
