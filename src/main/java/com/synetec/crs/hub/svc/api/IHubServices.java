package com.synetec.crs.hub.svc.api;

import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ServerData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.value.ModuleRequirements;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;
import com.synetec.crs.hub.value.Resource;
import com.synetec.crs.hub.value.ResourceDescriptor;
import com.synetec.crs.hub.value.service.ModuleRequirementAction;
import com.synetec.crs.hub.value.service.QualifiedServices;
import com.synetec.crs.hub.value.service.ServiceAction;
import com.synetec.crs.hub.value.service.ServiceDefinitions;
import com.synetec.crs.hub.value.service.ServiceTestResult;

import java.util.Collection;
import java.util.List;

/**
 * Hub API.
 */

public interface IHubServices {

  /**
   * Retrieve the initial configuration view for the specified requester
   * module.
   */
  ConfigurationView getConfigurationView(RequestorContext pRequestorContext);

  /**
   * Retrieve the resource defined by the MRD for the specified
   * resource descriptor.
   * @return Resource for the specified ResourceDescriptor.
   */
  Resource getResource(ResourceDescriptor pResourceDescriptor);
  
  /**
   * Retrieve the resource defined by the MRD for the specified
   * resource descriptor.
   * @return Resource for the specified ResourceDescriptor.
   */
  Resource getResource(ResourceDescriptor pResourceDescriptor, boolean pByBuild);

  /**
   * Retrieve a collection of all Modules that exist in the Mrd.  
   */
  Collection<Module> getModules();

  /**
   * Retrieve a collection of all resource descriptors that exist in the Mrd.
   */
  Collection<ResourceDescriptor> getResourceDescriptors();

  /**
   * Retrieve the requirements, max build, and min build for the specified module.
   * @return ModuleRequirements
   */
  ModuleRequirements getModuleRequirements(Module pModule);
  
  /**
   * Delete a service data.
   */
void deleteService(ServiceData pServiceData);
  
	/**
	 * Delete all module req pertaining to specified module.
	 */
	void deleteModuleRequirements(Module pModule);
	
	/**
	 * Deletes a single resource data record.
	 */
	void deleteResourceData(ResourceData pResrcData);
	/**
	 * Deletes each resource data record in the list.
	 */
	void deleteResourceData(List<ResourceData> pResrcDataList);
	

  /**
   * Persist the specified ConfigurationView
   */
  public Long createConfigurationViewSnapshot(ConfigurationView pConfigurationView);

  /**
   * Configure the services described by the specified qualified services.
   */
  public Collection<ServiceAction> configureQualifiedServices(QualifiedServices pQualifiedServices, boolean pCommit);

  /**
   * Retrieves a definition for services based upon a context of key/value combinations.
   */
  public QualifiedServices getQualifiedServices(Context pContext);

  /**
   * Retrieves the resources contained within the data layer by qualification.
   */
  public List<ResourceData> getResourcesByQualification(QualifiedResourceDescriptor pQuery, boolean pIncludeMacroValues);

  /**
   * Returns a list of server data objects which contain contextual attribute information.
   */
  public List<ServerData> getServers();

  /** 
   * Returns the services data for the specified descriptor.
   */
  public ServiceData getServiceData(ResourceDescriptor pDescriptor);

  /**
   * Retrieves all possible contexts, both Resource and Server.
   */
  public List<Context> getAllUniqueContexts();

  /**
   * Accepts service definitions and persists them.
   * @param pServiceDefinitions - service definitions and their respective contexts in which they are defined.
   * @param pDefaultBuild - the current build for definitions that name none.
   * @param pDefaultBaseUrlId - if not null, the id of the server whose base URL the services use by default.
   * @param pCommit - whether the actions are written, or only returned.
   */
  public List<ServiceAction> configureServices(ServiceDefinitions pServiceDefinitions, String pDefaultBuild, Long pDefaultBaseUrlId, boolean pCommit);

  /** 
   * Retrieves all defined services data.
   */
  public List<ServiceData> getAllServices();

  /**
   * Configure module requirements.
   */
  public List<ModuleRequirementAction> configureModuleRequirements(ModuleRequirements pModuleRequirements, boolean pCommit);

  /**
   * Return all diagnostic resources for requested module and return only resources which are currently defined for the requested server.  
   */
  public List<Resource> getDiagnosticResources(Module pModule, RequestorContext pRequestorContext);

  /**
   * Retrieves the dependency information: When a service is defined which references
   * other services contained within pSvcDescriptor, those requirements are returned.
   */
  List<ModuleRequirements> getDependencies(ResourceDescriptor pSvcDescriptor);
  
  /**
   * Tests whether the service for the descriptor responds at the given base URL and reports the
   * outcome as a ServiceTestResult.
   */
  ServiceTestResult testServiceAvailability(ResourceDescriptor pSvcDescriptor, String pBaseUrl);
  
  /**
   * Returns the max results specified of most recent view snapshots for the specified module.
   */
  List<ViewSnapshotData> getRecentViewSnapshot(Module pModule, Integer pMaxResults);

	/**
	 * Returns a list of module requirements for all builds of the given module.
	 */
  List<ModuleRequirements> getModuleRequirementsAllBuilds(Module pModule);
 
}
