/*
 * Reads and writes hub configuration records (module requirements, resource data, services,
 * servers and view snapshots) by handing each call to a named statement on the iBatis client
 * inherited from IbatisAbstractDAO. Each method is one client call inside a try block that
 * rethrows failures as DAOException with a table-specific message. Read methods catch any
 * Throwable and keep it as the cause, while most write methods catch only DataAccessException and
 * pass on just its message. Snapshot, resource-data and module-requirement writes first run their
 * argument through PersistBuildWildCardUtil.handle, which rewrites build fields on the caller's
 * own object. The class keeps no state of its own beyond the inherited client.
 */
package com.synetec.crs.hub.svc.persist;

import com.synetec.base.svc.ibatis.IbatisAbstractDAO;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.exception.DAOException;
import com.synetec.crs.hub.svc.persist.data.ModuleData;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ResourceDescriptorData;
import com.synetec.crs.hub.svc.persist.data.ServerData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotParams;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotValueData;
import com.synetec.crs.hub.util.HubUtils;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class ConfigurationDataDAO extends IbatisAbstractDAO implements
        IConfigurationDataDAO {
    /**
     * The whole Module is the parameter object for retrieveModuleRequirementData. Any Throwable,
     * including an Error, comes back as a DAOException with the original attached as its cause.
     */
    public List<ModuleRequirementData> getModuleRequirementData(Module module) {
        try {
            return getDatabaseClient()
                    .queryForList("retrieveModuleRequirementData", module);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table MODULE_REQUIREMENTS: " + t.getMessage(), t);
        }
    }

    /**
     * Takes the same Module parameter as getModuleRequirementData, and only the statement id
     * differs, so which builds are returned depends entirely on the statement mapping.
     */
    public List<ModuleRequirementData> getModuleRequirementDataAllBuilds(Module module) {
        try {
            return getDatabaseClient()
                        .queryForList("retrieveModuleRequirementDataAllBuilds", module);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table MODULE_REQUIREMENTS: " + t.getMessage(), t);
        }
    }

    /**
     * module must be non-null. Its fields are read before the try, so a null argument throws
     * NullPointerException rather than DAOException. nrOfRecentLoadViews is passed on unchanged as
     * the record count parameter.
     */
    public List<ViewSnapshotData> getRecentViewSnapshot(Module module, Integer nrOfRecentLoadViews) {
        // The module's fields are copied into a ViewSnapshotParams so the statement can receive
        // the record count alongside them; the Module object itself is neither passed on nor
        // modified.
        ViewSnapshotParams params = new ViewSnapshotParams();
        params.setModuleName(module.getName());
        params.setModuleVersion(module.getVersion());
        params.setModuleBuild(module.getBuild());
        params.setNumberOfRecords(nrOfRecentLoadViews);
        try {
            return getDatabaseClient()
                    .queryForList("getRecentViewShapshotData", params);
        } catch (Throwable t) {
            throw new DAOException(
                    "Error retrieving record from the table CONFIGURATION_VIEW_SNAPSHOT: "
                            + t.getMessage(), t);
        }

    }

    public List<ResourceData> getResourceData(ResourceDescriptor descriptor) {
        try {
            return getDatabaseClient()
                    .queryForList("retrieveResourceData", descriptor);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table RESOURCE_DATA: " + t.getMessage(), t);
        }
    }

    /**
     * Overloads getResourceData and is chosen by the argument's static type. It runs the separate
     * retrieveQualifiedResourceData statement.
     */
    public List<ResourceData> getResourceData(QualifiedResourceDescriptor qrd) {
        try {
            return getDatabaseClient()
                    .queryForList("retrieveQualifiedResourceData", qrd);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table RESOURCE_DATA: " + t.getMessage(), t);
        }
    }

    public List<ResourceData> getResourceDataByQualification(Context context) {
        try {
            // The statement receives the result of HubUtils.getWildcardedContext(context), not
            // context itself.
            return getDatabaseClient().queryForList("retrieveResourceDataByQualification", HubUtils.getWildcardedContext(context));
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table RESOURCE_DATA: " + t.getMessage(), t);
        }
    }

    public List<ResourceData> getResourceDataByQualificationDynamic(QualifiedResourceDescriptor qrd) {
        try {
            return getDatabaseClient().queryForList("retrieveResourceDataByQualificationDynamic", qrd);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table RESOURCE_DATA: " + t.getMessage(), t);
        }
    }

    /**
     * Takes no parameter, so every row the retrieveModuleData statement selects is returned.
     */
    public List<ModuleData> getModuleData() {
        try {
            return getDatabaseClient().queryForList("retrieveModuleData");
        } catch (Throwable t) {
            throw new DAOException("Unable to retrieved modules: " + t.getMessage(), t);
        }
    }

    public List<Context> getUniqueContexts() {
        try {
            return getDatabaseClient().queryForList("retrieveUniqueContexts");
        } catch (Throwable t) {
            throw new DAOException("Unable to retrieved contexts: " + t.getMessage(), t);
        }
    }

    public List<ServiceData> getAllServices() {
        try {
            return getDatabaseClient().queryForList("getAllServiceData");
        } catch (Throwable t) {
            throw new DAOException("Unable to retrieved services: " + t.getMessage(), t);
        }
    }

    public List<ResourceDescriptorData> getResourceDescriptorData() {
        try {
            return getDatabaseClient().queryForList("retrieveResourceDescriptorData");
        } catch (Throwable t) {
            throw new DAOException("Unable to retrieved resource descriptors: " + t.getMessage(), t);
        }
    }

    /**
     * Only DataAccessException is converted, so a NullPointerException from a null vsd inside
     * handle escapes unwrapped, and the DAOException carries the message but no cause.
     */
    public long createViewSnapshot(ViewSnapshotData vsd) {
        try {
            // The build is normalized on the caller's object before the insert, so after this call
            // the caller sees the rewritten build value.
            PersistBuildWildCardUtil.handle(vsd);
            getDatabaseClient().insert("createViewSnapshot", vsd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error inserting record into the table VIEW_SNAPSHOT_DATA: "
                            + e.getMessage());
        }
        // The id is read back from vsd after the insert rather than from the insert call's return
        // value, and this line is reached only if the insert did not throw.
        return vsd.getId();
    }

    public void createViewSnapshotValue(List<ViewSnapshotValueData> vsds) {
        try {
                // All inserts are grouped between startBatch and executeBatch. An empty list still
                // starts and executes an empty batch, and a failure part-way through skips
                // executeBatch.
                getSqlMapClient().startBatch();
                for (ViewSnapshotValueData vsd : vsds) {
                    PersistBuildWildCardUtil.handle(vsd);
                    getDatabaseClient().insert("createViewSnapshotValue", vsd);
                }
                getSqlMapClient().executeBatch();
        } catch (Exception e) {
            throw new DAOException(
                    "Error inserting record into the table CONFIG_SHAPSHOT_VALUE: "
                            + e.getMessage());
        }
    }

    public void createResourceData(ResourceData rd) {
        try {
            // Normalizes the resource build on the caller's object before the insert, as the other
            // resource-data writes do.
            PersistBuildWildCardUtil.handle(rd);
            getDatabaseClient().insert("createResourceData", rd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error inserting record into the table RESOURCE_DATA: "
                            + e.getMessage());
        }
    }

    public void updateResourceData(ResourceData rd) {
        try {
            PersistBuildWildCardUtil.handle(rd);
            getDatabaseClient().update("updateResourceData", rd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error updating record in RESOURCE_DATA: "
                            + e.getMessage());
        }
    }

    public void deleteResourceData(ResourceData rd) {
        try {
            PersistBuildWildCardUtil.handle(rd);
            // Removal goes through the client's update call with the deleteResourceData statement.
            // The build is normalized first in the same way as in createResourceData.
            getDatabaseClient().update("deleteResourceData", rd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error updating record in RESOURCE_DATA: "
                            + e.getMessage());
        }
    }

    public ServiceData getServiceData(ResourceDescriptor descriptor) {
        try {
            // The cast sits inside the try block, so a result that is not a ServiceData also
            // surfaces as a DAOException.
            return (ServiceData)getDatabaseClient().queryForObject("getServiceData", descriptor);
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table SERVICES: " + t.getMessage(), t);
        }
    }

    public void deleteService(ServiceData svcData) {
        try {
            // Any Throwable is converted here, but only its message is kept, not the cause.
            getDatabaseClient().delete("deleteService", svcData);
        } catch (Throwable t) {
            throw new DAOException("Error deleting record in SERVICES: " + t.getMessage());
        }
    }

    public List<ServerData> getServerData() {
        try {
            return getDatabaseClient().queryForList("retrieveServerData");
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table SERVICES: " + t.getMessage(), t);
        }
    }

    public void createService(ServiceData sd) {
        try {
            // Service writes do not call PersistBuildWildCardUtil, so the ServiceData reaches the
            // statement unchanged.
            getDatabaseClient().insert("createService", sd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error inserting record into the table RESOURCE_DATA: "
                            + e.getMessage());
        }
    }

    public void updateService(ServiceData sd) {
        try {
            getDatabaseClient().update("updateService", sd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error updating record into the table RESOURCE_DATA: "
                            + e.getMessage());
        }
    }

    public void createModuleRequirement(ModuleRequirementData mrd) {
        try {
            PersistBuildWildCardUtil.handle(mrd);
            getDatabaseClient().insert("createModuleRequirement", mrd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error creating record in the table MODULE_REQUIREMENTS: " + e.getMessage());
        }
    }

    public void deleteModuleRequirement(ModuleRequirementData mrd) {
        try {
            // The builds are normalized before the delete as well as on create, so both calls hand
            // the statement the same build form.
            PersistBuildWildCardUtil.handle(mrd);
            getDatabaseClient().delete("deleteModuleRequirement", mrd);
        } catch (DataAccessException e) {
            throw new DAOException(
                    "Error deleting record from the table MODULE_REQUIREMENTS: " + e.getMessage());
        }
    }

    public String runTest() {
        try {
            // Returns the single String from the parameterless runTest statement; a result of any
            // other type fails the cast and is wrapped.
            return (String)getDatabaseClient().queryForObject("runTest");
        } catch (Throwable t) {
            throw new DAOException("Error retrieving record from the table MODULE_REQUIREMENTS: " + t.getMessage(), t);
        }
    }
}
