/*
 * Static helpers that rewrite build fields on persistence objects in place, setting each field to
 * whatever HubUtils.getValueOrWildcard returns for its current value. Overload resolution picks
 * the helper from the argument's static type. ConfigurationDataDAO calls them just before the
 * matching write statements.
 */
package com.synetec.crs.hub.svc.persist;

import com.synetec.crs.common.value.Module;
import com.synetec.crs.hub.svc.persist.data.ModuleData;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotValueData;
import com.synetec.crs.hub.util.HubUtils;

public class PersistBuildWildCardUtil {
	
	public static void handle(ViewSnapshotData vsd) {
		vsd.setBuild(HubUtils.getValueOrWildcard(vsd.getBuild()));
	}

    public static void handle(ViewSnapshotValueData vsd) {
        vsd.setResourceBuild(HubUtils.getValueOrWildcard(vsd.getResourceBuild()));
    }	
    
   public static void handle(Module module) {
		module.setBuild(HubUtils.getValueOrWildcard(module.getBuild()));
	}
	
    public static void handle(ModuleData md) {
        md.setModuleBuild(HubUtils.getValueOrWildcard(md.getModuleBuild()));
    }
    
    public static void handle(ResourceData rd) {
        rd.setResourceBuild(HubUtils.getValueOrWildcard(rd.getResourceBuild()));
    }

    /**
     * Normalizes both build fields, resource first and then module. A null mrd throws
     * NullPointerException before either field changes.
     */
    public static void handle(ModuleRequirementData mrd) {
        mrd.setResourceBuild(HubUtils.getValueOrWildcard(mrd.getResourceBuild()));
        mrd.setModuleBuild(HubUtils.getValueOrWildcard(mrd.getModuleBuild()));
    }
     
}
