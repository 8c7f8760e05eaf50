/*
 * Declares the configuration persistence contract that ConfigurationDataDAO implements: list
 * queries for module requirements, resource data, modules, descriptors, services, servers and
 * contexts, plus create, update and delete calls for resource data, services and module
 * requirements, view-snapshot writes and a runTest probe. Callers depend on this type rather than
 * on the iBatis-backed class.
 */
package com.synetec.crs.hub.svc.persist;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.hub.svc.persist.data.ModuleData;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ResourceDescriptorData;
import com.synetec.crs.hub.svc.persist.data.ServerData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotValueData;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.util.List;

public interface IConfigurationDataDAO {

	public List<ModuleRequirementData> getModuleRequirementData(
            Module module);
	
	/**
	 * In the implementation this differs from getModuleRequirementData only in the statement id it
	 * runs.
	 */
	public List<ModuleRequirementData> getModuleRequirementDataAllBuilds(
            Module module);

	public List<ResourceData> getResourceData(ResourceDescriptor descriptor);

    public List<ResourceData> getResourceData(QualifiedResourceDescriptor qrd);
	
	public List<ResourceData> getResourceDataByQualification(Context context);

    public List<ResourceData> getResourceDataByQualificationDynamic(QualifiedResourceDescriptor qrd);
	
	public List<ModuleData> getModuleData();

    public List<ResourceDescriptorData> getResourceDescriptorData();

    /**
     * Returns the id held by the snapshot object after the insert. The implementation also
     * rewrites the snapshot's build field in place.
     */
    public long createViewSnapshot(ViewSnapshotData vsd);
	
	/**
	 * module must be non-null.
	 */
	public List<ViewSnapshotData> getRecentViewSnapshot(Module module, Integer nrOfRecentLoadViews);

    /**
     * The implementation sends all values in a single JDBC batch and normalizes each value's
     * resource build first.
     */
    public void createViewSnapshotValue(List<ViewSnapshotValueData> vsds);

    public void createResourceData(ResourceData rd);

    public void updateResourceData(ResourceData rd);

    public void deleteResourceData(ResourceData rd);

    public ServiceData getServiceData(ResourceDescriptor descriptor);

    public void createService(ServiceData sd);

    public void updateService(ServiceData sd);

    public void deleteService(ServiceData svcData);

    public List<ServerData> getServerData();

    public List<ServiceData> getAllServices();

    public List<Context> getUniqueContexts();

    public void createModuleRequirement(ModuleRequirementData mrd);

    public void deleteModuleRequirement(ModuleRequirementData mrd);

	/**
	 * Returns one String produced by a parameterless statement.
	 */
	public String runTest();
}
