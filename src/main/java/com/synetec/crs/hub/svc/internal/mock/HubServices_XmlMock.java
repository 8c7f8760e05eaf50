/*
 * Serves module requirements, resources and configuration views from two XML files on the
 * classpath instead of a database. The constructor deserializes resource-data.xml and
 * requirements-data.xml into static fields. getConfigurationView finds the requester's module
 * requirements, looks up each listed resource by descriptor, and resolves every attribute to one
 * value through the injected salience algorithm. Every lookup that is implemented throws an
 * exception when nothing matches, so a returned value is never a null for "not found".
 */
package com.synetec.crs.hub.svc.internal.mock;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.util.XStreamUtils;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.InvalidDataException;
import com.synetec.crs.hub.framework.ISalienceAlgorithm;
import com.synetec.crs.hub.svc.api.IHubServices;
import com.synetec.crs.hub.svc.persist.data.ServerData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;
import com.synetec.crs.hub.value.ModuleRequirements;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;
import com.synetec.crs.hub.value.RequirementsData;
import com.synetec.crs.hub.value.Resource;
import com.synetec.crs.hub.value.ResourceData;
import com.synetec.crs.hub.value.ResourceDescriptor;
import com.synetec.crs.hub.value.service.ModuleRequirementAction;
import com.synetec.crs.hub.value.service.QualifiedServices;
import com.synetec.crs.hub.value.service.ServiceAction;
import com.synetec.crs.hub.value.service.ServiceDefinitions;
import com.synetec.crs.hub.value.service.ServiceTestResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * HubServices implementation that does not require a database but instead will:
 * <p/>
 * - Retrieve data from the xml files loaded in the constructor.
 */

public class HubServices_XmlMock implements IHubServices {

	/**
	 * Picks one value per attribute for a given context in buildResourceView, so it must be set
	 * before any configuration view is built.
	 */
	protected ISalienceAlgorithm mSalienceAlgorithm;

	/**
	 * These are static, so creating another instance reloads both files and replaces the data seen
	 * by every instance.
	 */
	public static ResourceData sResourceData;
	public static RequirementsData sRequirementsData;

	public HubServices_XmlMock() {
		// A relative name passed to getResourceAsStream resolves against this class's package, so
		// both XML files must sit beside the class on the classpath.
		sResourceData = (ResourceData) XStreamUtils.fromInputStream(getClass()
				.getResourceAsStream("resource-data.xml"));
		sRequirementsData = (RequirementsData) XStreamUtils.fromInputStream(getClass().getResourceAsStream(
				"requirements-data.xml"));
	}

	/**
	 * Linear scan using descriptor equals. The first match wins, and no match throws
	 * InvalidDataException.
	 */
	public Resource getResource(ResourceDescriptor pDescriptor) {
		Resource resource = null;

		for (Resource res : sResourceData.getResources()) {
			if (res.getDescriptor().equals(pDescriptor)) {
				resource = res;
				break;
			}
		}

		if (resource == null) {
			throw new InvalidDataException("No resource matching descriptor provided:" + pDescriptor);
		} else {
			return resource;
		}
	}

	/**
	 * Builds a new list on each call with one module per requirements entry in file order, so a
	 * module listed twice in the file appears twice.
	 */
	public Collection<Module> getModules() {
		Collection<Module> modules = new LinkedList<Module>();
		for (ModuleRequirements req : sRequirementsData.getModules()) {
			modules.add(req.getModule());
		}
		return modules;
	}

	/**
	 * A new list on each call, holding descriptors in the order of the resources in the file.
	 */
	public Collection<ResourceDescriptor> getResourceDescriptors() {
		Collection<ResourceDescriptor> descriptors = new LinkedList<ResourceDescriptor>();
		for (Resource resource : sResourceData.getResources()) {
			descriptors.add(resource.getDescriptor());
		}
		return descriptors;
	}

	/**
	 * Name and version both match ignoring case, so a request for mymod 1.0 finds an entry stored
	 * as MyMod 1.0. The first matching entry is returned, and no match raises
	 * ConfigurationException.
	 */
	public ModuleRequirements getModuleRequirements(Module pModule) {
		ModuleRequirements modRequirements = null;

		for (ModuleRequirements modReq : sRequirementsData.getModules()) {
			if (modReq.getModule().getName().equalsIgnoreCase(pModule.getName())
					&& modReq.getModule().getVersion().equalsIgnoreCase(pModule.getVersion())) {
				modRequirements = modReq;
				break;
			}
		}

		if (modRequirements == null) {
			throw new ConfigurationException("Invalid request. No requirements defined for module:" + pModule);
		}

		return modRequirements;
	}

	public ConfigurationView getConfigurationView(RequestorContext pRequestorContext) {

		ConfigurationView configView = new ConfigurationView(pRequestorContext);

		// Only the requester's module name and version are used for matching, so the third
		// argument can be null.
		ModuleRequirements modReqs = getModuleRequirements(new Module(pRequestorContext.getModule(),
				pRequestorContext.getVersion(), null));

		//get the resource(s) / attribute(s)
		for (ResourceDescriptor descrip : modReqs.getResources()) {
			// Each descriptor listed in the requirements must exist in the resource data;
			// otherwise getResource throws and no partial view is returned.
			Resource res = getResource(descrip);
			ResourceView resourceView = buildResourceView(res, pRequestorContext);
			configView.getResources().add(resourceView);
		}
		return configView;
	}

	public ISalienceAlgorithm getSalienceAlgorithm() {
		return mSalienceAlgorithm;
	}

	public void setSalienceAlgorithm(ISalienceAlgorithm pSalienceAlgorithm) {
		mSalienceAlgorithm = pSalienceAlgorithm;
	}

	/**
	 * Adds one attribute view per resource attribute, holding the chosen value and the context
	 * that value came from. A single attribute without a salient value aborts the whole view with
	 * ConfigurationException.
	 */
	public ResourceView buildResourceView(Resource pResource, Context pContext) {

		ResourceView resourceView = new ResourceView(pResource.getDescriptor());

		for (Attribute attribute : pResource.getAttributes()) {
			AttributeValue value = mSalienceAlgorithm.findMostSalientValue(pContext, attribute);
			if (value == null) {
				throw new ConfigurationException(
						"No value for attribute. Unable to resolve a value for attribute:"
								+ pResource.getDescriptor() + " " + attribute.getName());
			} else {
				AttributeView attrView = new AttributeView(attribute.getName(), value.getValue(),
						value.getContext());
				resourceView.getAttributes().add(attrView);
			}
		}

		return resourceView;
	}

	public Long createConfigurationViewSnapshot(ConfigurationView pConfigurationView) {
		//unimplemented
		return null;
	}

	public Collection<ServiceAction> configureQualifiedServices(QualifiedServices pQualifiedServices,
			boolean pCommit) {
		//unimplemented
		return null;
	}

	public QualifiedServices getQualifiedServices(Context pContext) {
		//unimplemented
		return null;
	}

	public List<com.synetec.crs.hub.svc.persist.data.ResourceData> getResourcesByQualification(Context pOtherContext) {
		//unimplemented
		return null;
	}

	public List<ServiceData> getAllServices() {
		//unimplemented
		return null;
	}

	public List<Context> getAllUniqueContexts() {
		//unimplemented
		return null;
	}

	public List<ServiceAction> configureServices(ServiceDefinitions pServiceDefinitions, String pDefaultBuild,
			Long pDefaultBaseUrlId, boolean pCommit) {
		//unimplemented
		return null;
	}

	public List<ServerData> getServers() {
		//unimplemented
		return null;
	}

	public List<ModuleRequirementAction> configureModuleRequirements(ModuleRequirements pModuleRequirements,
			boolean pCommit) {
		//unimplemented
		return null;
	}

	public List<Resource> getDiagnosticResources(Module pModule, RequestorContext pRequestorContext) {
		//unimplemented
		return null;
	}

	public List<ModuleRequirements> getDependencies(ResourceDescriptor pSvcDescriptor) {
		//unimplemented
		return null;
	}

	public ServiceData getServiceData(ResourceDescriptor pDescriptor) {
		//unimplemented
		return null;
	}

	public ServiceTestResult testServiceAvailability(ResourceDescriptor pSvcDescriptor, String pBaseUrl) {
		//unimplemented
		return null;
	}

	public void deleteService(ServiceData pServiceData) {
		//unimplemented
	}
	
	public void deleteModuleRequirements(Module pModule) {
		//unimplemented		
	}
	
	public List<ViewSnapshotData> getRecentViewSnapshot(Module pModule, Integer pMaxResult) {
		//unimplemented
		return null;
	}

	@Override
	public Resource getResource(ResourceDescriptor pResourceDescriptor, boolean pByBuild) {
		//unimplemented
		return null;
	}
	
	@Override
	public void deleteResourceData(List<com.synetec.crs.hub.svc.persist.data.ResourceData> pResrcDataList) {
		//unimplemented
	}
	
	@Override
	public void deleteResourceData(com.synetec.crs.hub.svc.persist.data.ResourceData pResrcData) {
		//unimplemented
	}
	
	@Override
	public List<com.synetec.crs.hub.svc.persist.data.ResourceData> getResourcesByQualification(
			QualifiedResourceDescriptor pQualifiedResDescriptor, boolean pIncludeMacroValues) {
		return null;
	}

	@Override
	public List<ModuleRequirements> getModuleRequirementsAllBuilds(
			Module pModule) {
		return null;
	}	
}
