/*
 * Resolves stored configuration into views for a requesting module and plans or applies changes to
 * service and module-requirement records, with every read and write going through the
 * configuration DAO. A configuration view is built in steps: the module's requirements are loaded,
 * each required resource is loaded for its build, and each attribute is reduced to one value by
 * the salience algorithm, after which the macro handlers expand any macro markers. The configure
 * methods first compare requested items with stored rows and build a list of CREATE, UPDATE,
 * DELETE or EXISTING actions, and they write to the DAO only when commit is true, so a call
 * without commit works as a preview. The DAO, the salience algorithm and the macro list are set
 * through setters and must all be set before the resolving methods are called.
 */
package com.synetec.crs.hub.svc.internal;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.util.CommonUtils;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.InvalidDataException;
import com.synetec.crs.exception.InvalidUsageException;
import com.synetec.crs.hub.framework.IAttributeValueMacro;
import com.synetec.crs.hub.framework.ISalienceAlgorithm;
import com.synetec.crs.hub.framework.MacroContext;
import com.synetec.crs.hub.svc.api.IHubServices;
import com.synetec.crs.hub.svc.persist.IConfigurationDataDAO;
import com.synetec.crs.hub.svc.persist.data.ModuleData;
import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ResourceDescriptorData;
import com.synetec.crs.hub.svc.persist.data.ServerData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotValueData;
import com.synetec.crs.hub.util.HubUtils;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;
import com.synetec.crs.hub.value.AttributeValueOverride;
import com.synetec.crs.hub.value.DiagnosticAttribute;
import com.synetec.crs.hub.value.ModuleRequirements;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;
import com.synetec.crs.hub.value.Resource;
import com.synetec.crs.hub.value.ResourceDescriptor;
import com.synetec.crs.hub.value.service.ModuleRequirementAction;
import com.synetec.crs.hub.value.service.QualifiedServices;
import com.synetec.crs.hub.value.service.ServiceAction;
import com.synetec.crs.hub.value.service.ServiceDefinition;
import com.synetec.crs.hub.value.service.ServiceDefinitions;
import com.synetec.crs.hub.value.service.ServiceResourceDescriptor;
import com.synetec.crs.hub.value.service.ServiceTestResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings ("unchecked")
public class HubServicesImpl implements IHubServices {

  // Used only for debug traces while resources and attributes are evaluated.
  private static Logger _log = Logger.getLogger(HubServicesImpl.class);

  // Marks resource rows that describe service endpoints. Reads compare it ignoring case, and rows
  // built here store it exactly as written.
  protected static final String SERVICE_TYPE = "service";
  // Request body that testServiceAvailability posts to non-REST services. Any reply containing the
  // burlap reply marker counts as running, whatever the outcome of the call itself.
  protected static final String TEST_POST_XML =
      "<burlap:call><method>notamethodnamenotamethodname</method></burlap:call>";

  // All reads and writes go through this DAO, and nothing checks it for null, so it must be
  // injected before any service method runs.
  protected IConfigurationDataDAO mConfigurationDao;

  // Picks which stored value of an attribute applies to a target context. Only getAttributeView
  // uses it.
  protected ISalienceAlgorithm mSalienceAlgorithm;

  // Handlers that runAttributeValueMacros tries in list order. The list is iterated without a null
  // check, so it must be set before any value containing the macro prefix is resolved.
  protected List<IAttributeValueMacro> mMacroList;

  public IConfigurationDataDAO getConfigurationDao() {
    return mConfigurationDao;
  }

  public void setConfigurationDao(IConfigurationDataDAO configurationDao) {
    this.mConfigurationDao = configurationDao;
  }


  // The module is rebuilt from the requestor context's module, version and build, and its
  // requirements are loaded; if none are defined this throws ConfigurationException. Each required
  // resource is then loaded for its exact build and resolved strictly for the context, so one
  // missing resource, one attribute with no salient value, or one unresolved macro makes the whole
  // call throw. Resources appear in the same order as the requirements.
  @Override
  public ConfigurationView getConfigurationView(RequestorContext context) {
    ConfigurationView configView = new ConfigurationView(context);

    //call module services to get module requirements
    ModuleRequirements moduleReqs =
        getModuleRequirements(new Module(context.getModule(), context.getVersion(), context
            .getBuild()));


    //call resource services to get resource data - buildResourceView.

    for (ResourceDescriptor aDescriptor : moduleReqs.getResources()) {
      // With byBuild true, only rows whose build equals the descriptor's build contribute values.
      // Both builds go through HubUtils.getValueOrWildcard before they are compared.
      Resource resource = getResource(aDescriptor, true);
      configView.getResources().add(buildResourceView(resource, context));

    }


    return configView;
  }


  // Groups requirement rows into one ModuleRequirements per module build. A new group starts
  // whenever a row's build differs from the current group's, so the rows must arrive with each
  // build contiguous. For example, rows with builds A, A, B, A yield three groups: A, B and A.
  @Override
  public List<ModuleRequirements> getModuleRequirementsAllBuilds(Module baseModule) {
    List<ModuleRequirements> requirements = new ArrayList<ModuleRequirements>();
    ModuleRequirements moduleReq = null;
    for (ModuleRequirementData moduleRequirementData : mConfigurationDao
        .getModuleRequirementDataAllBuilds(baseModule)) {

      // Dropping the current group when the build changes makes the next step open a new one and
      // add it to the result.
      if (moduleReq != null
          && !moduleReq.getModule().getBuild().equals(moduleRequirementData.getModuleBuild())) {
        moduleReq = null;
      }
      if (moduleReq == null) {
        moduleReq =
            new ModuleRequirements(new Module(baseModule.getName(), baseModule.getVersion(), HubUtils
                .getValueOrWildcard(moduleRequirementData.getModuleBuild())));
        requirements.add(moduleReq);
      }

      if (moduleReq.getModule().getBuild()
          .equals(moduleRequirementData.getModuleBuild())) {
        //add to req list
        ResourceDescriptor aDescriptor =
            new ResourceDescriptor(moduleRequirementData.getResourceName(),
                moduleRequirementData.getResourceVersion());
        // Overrides are stored as one field on the requirement row and are parsed into a list only
        // when that field is non-empty.
        if (CommonUtils.isNotNullOrEmpty(moduleRequirementData.getOverrides())) {
          aDescriptor.setOverrides(HubUtils.getOverrideList(moduleRequirementData));
        }
        // The stored resource build passes through HubUtils.getNullIfWildcard, the same conversion
        // getResource applies to context fields.
        aDescriptor.setBuild(HubUtils.getNullIfWildcard(moduleRequirementData.getResourceBuild()));
        moduleReq.getResources().add(aDescriptor);
      }

    }
    return requirements;
  }


  // Looks for rows matching the module exactly first. If that finds nothing and the module has a
  // build, it tries again with a null build, so a module can fall back to requirements defined
  // without a build. For example, a request for build 42 with no rows retries with the same name
  // and version and no build. If both lookups are empty it throws ConfigurationException, so
  // callers never receive empty requirements.
  @Override
  public ModuleRequirements getModuleRequirements(Module baseModule) {
    ModuleRequirements requirements = new ModuleRequirements(baseModule);
    List<ModuleRequirementData> requirementData =
        mConfigurationDao.getModuleRequirementData(baseModule);
    if (requirementData == null || requirementData.isEmpty()) {
      // The retry is skipped when the requested build already converts to null, because it would
      // repeat the same query.
      if (HubUtils.getNullIfWildcard(baseModule.getBuild()) != null) {
        Module anyBuildModule = new Module(baseModule.getName(), baseModule.getVersion(), null);
        requirementData = mConfigurationDao.getModuleRequirementData(anyBuildModule);
      }
    }

    if (requirementData != null && !requirementData.isEmpty()) {
      for (ModuleRequirementData moduleRequirementData : requirementData) {
        ResourceDescriptor aDescriptor =
            new ResourceDescriptor(moduleRequirementData.getResourceName(),
                moduleRequirementData.getResourceVersion());
        if (CommonUtils.isNotNullOrEmpty(moduleRequirementData.getOverrides())) {
          aDescriptor.setOverrides(HubUtils.getOverrideList(moduleRequirementData));
        }
        aDescriptor
            .setBuild(HubUtils.getNullIfWildcard(moduleRequirementData.getResourceBuild()));
        requirements.getResources().add(aDescriptor);
      }
    } else {
      throw new ConfigurationException("Invalid request. No requirements defined for module:"
          + baseModule);
    }

    return requirements;
  }


  // Builds one Module per stored module row, passing the build through HubUtils.getNullIfWildcard.
  // The order is the order the DAO returns.
  @Override
  public Collection<Module> getModules() {
    List<Module> list = new ArrayList<Module>();
    List<ModuleData> moduleData = mConfigurationDao.getModuleData();
    for (ModuleData data : moduleData) {
      Module module =
          new Module(data.getModuleName(), data.getModuleVersion(), HubUtils
              .getNullIfWildcard(data.getModuleBuild()));
      list.add(module);
    }
    return list;
  }


  // A lenient form of the view build, meant for inspection. A resource that cannot be loaded
  // becomes a bare Resource, an attribute with no salient value keeps all its stored values, and a
  // resource without attributes gets a single placeholder attribute named "MISSING". It still
  // throws when the module has no requirements or when a macro stays unresolved.
  @Override
  public List<Resource> getDiagnosticResources(Module module, RequestorContext context) {

    ModuleRequirements moduleRequirements = getModuleRequirements(module);

    List<Resource> resources = new LinkedList<Resource>();
    for (ResourceDescriptor descriptor : moduleRequirements.getResources()) {

      AttributeView attributeView;
      Resource resource;
      try {
        resource = getResource(descriptor, true);
      } catch (ConfigurationException ce) {
        // Only ConfigurationException from the lookup is absorbed here. The bare resource then
        // goes through the same attribute check below.
        resource = new Resource(descriptor);
      }
      Set<Attribute> attributes = new HashSet<Attribute>();
      if (resource.getAttributes() != null && !resource.getAttributes().isEmpty()) {
        for (Attribute attribute : resource.getAttributes()) {
          // The diagnostic flag makes getAttributeView return null instead of throwing when no
          // value applies to the context.
          attributeView =
              getAttributeView(new ResourceView(descriptor), context, attribute, true);
          DiagnosticAttribute diagnosticAttribute = new DiagnosticAttribute(attribute.getName());
          if (attributeView != null) {
            // The selected value keeps the context it was defined in and the resource's build,
            // which byBuild set on the descriptor.
            diagnosticAttribute.setSelectedValue(new AttributeValue(attributeView.getValue(),
                attributeView.getContext(), resource.getDescriptor().getBuild()));
            Set<AttributeValue> values = new HashSet<AttributeValue>();
            for (AttributeValue attributeValue : attribute.getValues()) {
              // Values whose context matches the selected one are left out, so the selected value
              // is not listed again among the alternatives.
              if (!HubUtils.compareContexts(attributeValue.getContext(), attributeView.getContext())) {
                AttributeView view =
                    new AttributeView(attributeView.getName(), attributeValue.getValue(), context);
                // Each alternative is expanded with the requestor context, and the result is
                // written back into the resource's own AttributeValue object.
                runAttributeValueMacros(new ResourceView(descriptor), view);
                attributeValue.setValue(view.getValue());
                values.add(attributeValue);
              }

            }
            diagnosticAttribute.setValues(values);
          } else {
            //add all values to this instance.
            diagnosticAttribute.setValues(attribute.getValues());
          }
          attributes.add(diagnosticAttribute);
        }
      } else {
        attributes.add(new DiagnosticAttribute("MISSING"));
      }
      // The resource's own attributes are replaced by the diagnostic ones before it is returned.
      resource.setAttributes(attributes);
      resources.add(resource);
    }
    return resources;
  }


  // Merges values from every build of the resource, and the returned descriptor carries no build.
  @Override
  public Resource getResource(ResourceDescriptor descriptor) {
    return getResource(descriptor, false);
  }


  // Groups the stored rows by attribute name. Each row becomes a value with its own context, whose
  // four fields pass through getNullIfWildcard, and its own build. When byBuild is set, rows of
  // other builds are skipped. When byBuild filters out every row, the result has no attributes and
  // a null type, and no exception is thrown. ConfigurationException is thrown only when the DAO
  // returns no rows at all.
  @Override
  public Resource getResource(ResourceDescriptor descriptor, boolean byBuild) {
    Resource resource = null;
    List<ResourceData> resourceData = mConfigurationDao.getResourceData(descriptor);
    if (resourceData != null && !resourceData.isEmpty()) {
      Map<String, Attribute> attrs = new HashMap<String, Attribute>();
      String resourceType = null;
      for (ResourceData aData : resourceData) {
        // when matching by build, only add values for the descriptor's build
        if (!byBuild || HubUtils.getValueOrWildcard(aData.getResourceBuild()).equals(HubUtils.getValueOrWildcard(descriptor.getBuild()))) {
          // The type is taken from the last row that matched, because it is overwritten on every
          // matching row.
          resourceType = aData.getResourceType();
          String attributeName = aData.getAttribute();
          Attribute attribute = attrs.get(attributeName);
          if (attribute == null) {
            attribute = new Attribute(attributeName);
            attrs.put(attributeName, attribute);
          }
          Context context =
              new Context(HubUtils.getNullIfWildcard(aData.getEnvironment()), HubUtils.getNullIfWildcard(aData
                  .getModule()), HubUtils.getNullIfWildcard(aData.getServer()), HubUtils
                  .getNullIfWildcard(aData.getJvm()));
          AttributeValue av =
              new AttributeValue(aData.getAttributeValue(), context, aData.getResourceBuild());

          // check for overrides from module requirements
          if (descriptor.getOverrides() != null) {
            for (AttributeValueOverride o : descriptor.getOverrides()) {
              if (CommonUtils.compare(o.getAttribute(), aData.getAttribute())) {
                av.setValue(o.getValue());
                break;
              }
            }
          }
          attribute.getValues().add(av);
        }
      }

      // The descriptor starts without a build, so an unfiltered lookup does not claim one; the
      // build is set only when filtering by build.
      resource =
          new Resource(new ResourceDescriptor(descriptor.getName(), descriptor.getVersion(),
              resourceType, null));
      if (byBuild) {
        resource.getDescriptor().setBuild(descriptor.getBuild());
      }
      resource.getDescriptor().setOverrides(descriptor.getOverrides());
      // The attributes come out of a HashMap, so their order is unspecified.
      resource.getAttributes().addAll(attrs.values());
    } else {
      throw new ConfigurationException("Invalid request. Resource not available:" + descriptor);
    }
    return resource;
  }


  // Deletes each row in its own DAO call, in list order.
  @Override
  public void deleteResourceData(List<ResourceData> dataList) {
    for (ResourceData data : dataList) {
      deleteResourceData(data);
    }
  }


  @Override
  public void deleteResourceData(ResourceData data) {
    mConfigurationDao.deleteResourceData(data);
  }


  // Uses the DAO lookup directly, without the fallback to requirements defined without a build
  // that getModuleRequirements applies.
  @Override
  public void deleteModuleRequirements(Module module) {

    for (ModuleRequirementData moduleRequirementData : mConfigurationDao
        .getModuleRequirementData(module)) {
      mConfigurationDao.deleteModuleRequirement(moduleRequirementData);
    }
  }


  // A null limit defaults to 10 snapshots.
  @Override
  public List<ViewSnapshotData> getRecentViewSnapshot(Module target, Integer maxResults) {
    if (maxResults == null) {
      maxResults = 10;
    }
    return getConfigurationDao().getRecentViewSnapshot(target, maxResults);
  }

  // Only values containing the macro prefix are expanded. The view is built from the row's own
  // descriptor and an empty Context, so macros see no requestor context. An unresolved macro
  // throws ConfigurationException.
  protected String getValueAfterMacros(ResourceData data) {
    String value = data.getAttributeValue();
    if (value != null && value.indexOf(HubUtils.MACRO_PREFIX) > -1) {
      ResourceView view =
          new ResourceView(new ResourceDescriptor(data.getResourceName(),
              data.getResourceVersion(), data.getResourceType(), data.getResourceBuild()));
      AttributeView aView =
          new AttributeView(data.getAttribute(), data.getAttributeValue(), new Context());
      runAttributeValueMacros(view, aView);
      value = aView.getValue();
    }
    return value;
  }

  // Macros change the AttributeView in place. The loop stops early only when a macro returns
  // non-null and no macro prefix remains in the value; otherwise every handler runs in list order.
  // Values without the prefix pass through untouched.
  protected void runAttributeValueMacros(ResourceView resourceView, AttributeView attribute) {
    if (attribute.getValue() != null && attribute.getValue().indexOf(HubUtils.MACRO_PREFIX) > -1) {
      // One MacroContext is shared by all handlers for this single value and is created fresh on
      // every call.
      MacroContext macroContext = new MacroContext();

      for (IAttributeValueMacro macro : mMacroList) {
        String macroValue = macro.handle(macroContext, resourceView, attribute);
        if (macroValue != null && attribute.getValue() != null
            && attribute.getValue().indexOf(HubUtils.MACRO_PREFIX) == -1) {
          break;
        }


      }

      // A prefix still present after every handler has run is an error, so unexpanded markers
      // never reach callers.
      if (attribute.getValue() != null && attribute.getValue().indexOf(HubUtils.MACRO_PREFIX) != -1) {
        throw new ConfigurationException(
            "Unresolved Macro found in resource value:" + resourceView.getDescriptor() + " value:"
                + attribute.getValue());
      }
    }
  }


  // Unlike getModules, the build is copied as stored, with no wildcard conversion.
  @Override
  public Collection<ResourceDescriptor> getResourceDescriptors() {
    List<ResourceDescriptor> list = new ArrayList<ResourceDescriptor>();
    List<ResourceDescriptorData> resourceDescriptorData = mConfigurationDao.getResourceDescriptorData();
    for (ResourceDescriptorData data : resourceDescriptorData) {
      list.add(new ResourceDescriptor(data.getResourceName(), data.getResourceVersion(), data
          .getResourceType(), data.getBuild()));
    }
    return list;
  }

  public ISalienceAlgorithm getSalienceAlgorithm() {
    return mSalienceAlgorithm;
  }

  public void setSalienceAlgorithm(ISalienceAlgorithm salienceAlgorithm) {
    this.mSalienceAlgorithm = salienceAlgorithm;
  }

  // Resolves every attribute strictly: the first attribute without a salient value, or with an
  // unresolved macro, throws, and no partial view is returned.
  public ResourceView buildResourceView(Resource theResource, Context targetContext) {
    ResourceView rv = new ResourceView(theResource.getDescriptor());
    _log.debug("Evaluating Resource:" + theResource.getDescriptor());
    for (Attribute attr : theResource.getAttributes()) {
      AttributeView attributeView = getAttributeView(rv, targetContext, attr, false);
      rv.getAttributes().add(attributeView);
    }
    return rv;
  }

  // The salience algorithm chooses the value. The view carries the context where that value was
  // defined, not the target context, and macros are expanded before it is returned. When no value
  // applies, it throws if diagnostic is false and returns null if it is true.
  protected AttributeView getAttributeView(ResourceView theView, Context targetContext,
      Attribute attr, boolean diagnostic) {
    _log.debug("Evaluating Attribute:" + attr.getName());
    AttributeValue value = mSalienceAlgorithm.findMostSalientValue(targetContext, attr);

    AttributeView attributeView;

    if (value == null) {
      if (!diagnostic) {
        throw new ConfigurationException(
            "No value for attribute. Unable to resolve a value for attribute:"
                + theView.getDescriptor() + " " + attr.getName());
      } else {
        attributeView = null;
      }
    } else {
      attributeView =
          new AttributeView(attr.getName(), value.getValue(), value.getContext());
      runAttributeValueMacros(theView, attributeView);
    }
    return attributeView;
  }

  // The snapshot header is created first so that it exists before the value rows refer to it. The
  // value rows, one per attribute of each resource, are then written in a single batch call. It
  // returns the identifier the DAO gave for the header.
  @Override
  public Long createConfigurationViewSnapshot(ConfigurationView view) {
    ViewSnapshotData snapshotData = new ViewSnapshotData(view.getContext());
    Long snapshotId = mConfigurationDao.createViewSnapshot(snapshotData);
    LinkedList<ViewSnapshotValueData> viewSnapshotValues = new LinkedList<ViewSnapshotValueData>();
    for (ResourceView resourceView : view.getResources()) {
      for (AttributeView attributeView : resourceView.getAttributes()) {
        viewSnapshotValues.add(new ViewSnapshotValueData(snapshotData.getId(), resourceView
            .getDescriptor(), attributeView));
      }
    }
    mConfigurationDao.createViewSnapshotValue(viewSnapshotValues);
    return snapshotId;
  }

  @Override
  public List<Context> getAllUniqueContexts() {
    return mConfigurationDao.getUniqueContexts();
  }

  @Override
  public List<ServiceData> getAllServices() {
    return mConfigurationDao.getAllServices();
  }

  // When includeMacroValues is set, the values are expanded in place on the returned rows, and an
  // unresolved macro throws ConfigurationException.
  @Override
  public List<ResourceData> getResourcesByQualification(QualifiedResourceDescriptor descriptor,
      boolean includeMacroValues) {
    List<ResourceData> result =
        mConfigurationDao.getResourceDataByQualificationDynamic(descriptor);
    if (includeMacroValues) {
      for (ResourceData resourceData : result) {
        resourceData.setAttributeValue(getValueAfterMacros(resourceData));
      }
    }
    return result;
  }

  // Scans every module and loads its requirements, so each module must have requirements defined
  // or ConfigurationException propagates. A name match with a null search version matches any
  // version. Each matching descriptor adds its own entry, so a module that requires two versions
  // of the resource appears twice.
  @Override
  public List<ModuleRequirements> getDependencies(ResourceDescriptor descriptor) {
    List<ModuleRequirements> results = new LinkedList<ModuleRequirements>();

    Collection<Module> allModules = getModules();

    for (Module module : allModules) {
      ModuleRequirements requirements = getModuleRequirements(module);
      if (requirements != null & requirements.getResources() != null) {
        ModuleRequirements itemToAdd = null;
        for (ResourceDescriptor desc : requirements.getResources()) {
          if (CommonUtils.compare(desc.getName(), descriptor.getName())) {
            if (descriptor.getVersion() == null
                || CommonUtils.compare(desc.getVersion(), descriptor.getVersion())) {
              itemToAdd = new ModuleRequirements(module);
              itemToAdd.setResources(Collections.singletonList(desc));
              results.add(itemToAdd);
            }
          }
        }
      }
    }
    return results;
  }

  // For service-type rows in the context, the build is parsed from the endpoint URL. When no build
  // can be parsed, the whole URL becomes the URL override. When a build is found, the URL is still
  // kept as an override if it does not use the default base URL macro and, once lowercased,
  // contains none of the known server base URLs.
  @Override
  public QualifiedServices getQualifiedServices(Context context) {
    List<ResourceData> resourceData = mConfigurationDao.getResourceDataByQualification(context);
    List<ServiceResourceDescriptor> services = new ArrayList<ServiceResourceDescriptor>();
    List<ServerData> servers = getServers();
    QualifiedServices results = new QualifiedServices();
    results.setContext(context);
    for (ResourceData data : resourceData) {
      if (data.getResourceType().equalsIgnoreCase(SERVICE_TYPE)) {
        ServiceResourceDescriptor aDescriptor = new ServiceResourceDescriptor();
        aDescriptor.setName(data.getResourceName());
        aDescriptor.setVersion(data.getResourceVersion());
        aDescriptor.setBuild(this.parseBuildFromEndpointUrl(data.getAttributeValue()));
        if (CommonUtils.isNullOrEmpty(aDescriptor.getBuild())) {
          aDescriptor.setUrlOverride(data.getAttributeValue());
        } else {
          if (!HubUtils.macroExists(data.getAttributeValue(), "service.defaultBaseUrl")) {
            boolean found = false;
            for (ServerData server : servers) {
              // Only the stored URL is lowercased; each server base URL is compared as stored.
              if (data.getAttributeValue() != null && data.getAttributeValue().toLowerCase().contains(server.getBaseUrl())) {
                found = true;
                break;
              }

            }
            if (!found) {
              aDescriptor.setUrlOverride(data.getAttributeValue());
            }
          }
        }

        services.add(aDescriptor);
      }

    }
    results.setServices(services);
    return results;
  }

  // Returns null when the URL uses the current-build macro or yields no integer. Otherwise it
  // takes the text from the index HubUtils.findStartOfVersionAndBuild returns, cuts it at the
  // first slash and keeps what follows the first hyphen. If that index points at "1.0-57/svc", the
  // steps give "1.0-57" and then "57". With no hyphen, indexOf returns -1, so adding 1 keeps the
  // whole segment. Text such as "beta", or digits beyond int range, fails parseInt and yields
  // null.
  public String parseBuildFromEndpointUrl(String url) {
    String result = null;
    if (!HubUtils.macroExists(url, "service.currentBuild")) {
      int versionIdx = HubUtils.findStartOfVersionAndBuild(url);
      if (versionIdx != -1) {
        String sub = url.substring(versionIdx);
        if (sub.indexOf("/") != -1) {
          sub = sub.substring(0, sub.indexOf("/"));
        }
        sub = sub.substring(sub.indexOf("-") + 1);
        try {
          Integer.parseInt(sub);
          result = sub;
        } catch (NumberFormatException nfe) {
          // ignore
        }

      }
    }
    return result;
  }

  // Compares the requested services with the service rows stored for the context. Each request is
  // validated and turned into a row for the wildcarded context, then matched by name, version and
  // build. The action is EXISTING when the endpoint values are equal, UPDATE when they differ and
  // CREATE when no row matches, and stored rows that no request matched become DELETE.
  @Override
  public Collection<ServiceAction> configureQualifiedServices(QualifiedServices services,
      boolean commit) {
    Context globalContext = HubUtils.getWildcardedContext(services.getContext());
    List<ResourceData> currentResourceData =
        mConfigurationDao.getResourceDataByQualification(services.getContext());
    List<ResourceData> currentServiceResourceData = new LinkedList<ResourceData>();
    List<ServiceAction> actions = new LinkedList<ServiceAction>();
    List<ResourceData> processedCurrentServiceResourceData = new LinkedList<ResourceData>();
    for (ResourceData currentData : currentResourceData) {
      if (currentData.getResourceType().equalsIgnoreCase(SERVICE_TYPE)) {
        currentServiceResourceData.add(currentData);
      }
    }
    for (ServiceResourceDescriptor serviceResource : services.getServices()) {
      // Validation runs inside the planning loop, before any writes, so one invalid entry aborts
      // the call with nothing changed.
      validateServiceResourceDescriptor(serviceResource);
      // Get the service record (if available)
      ServiceData data =
          mConfigurationDao.getServiceData(new ResourceDescriptor(serviceResource.getName(),
              serviceResource.getVersion(), SERVICE_TYPE, serviceResource.getBuild()));
      ResourceData currentMatch =
          findMatchingResourceData(serviceResource, currentServiceResourceData);
      ResourceData resourceData =
          buildResourceData(globalContext, data, serviceResource);
      if (currentMatch != null) {
        if (CommonUtils.compare(currentMatch.getAttributeValue(), resourceData.getAttributeValue())) {
          actions.add(new ServiceAction(ServiceAction.Action.EXISTING, resourceData, currentMatch));
          processedCurrentServiceResourceData.add(currentMatch);
        } else {
          actions.add(new ServiceAction(ServiceAction.Action.UPDATE, resourceData, currentMatch));
          processedCurrentServiceResourceData.add(currentMatch);
        }

      } else {
        actions.add(new ServiceAction(ServiceAction.Action.CREATE, resourceData, currentMatch));
        processedCurrentServiceResourceData.add(currentMatch);
      }
    }
    List<ResourceData> workingCopy = new LinkedList<ResourceData>(currentServiceResourceData);
    // Relies on ResourceData equality to remove the matched rows, leaving only the rows to delete.
    workingCopy.removeAll(processedCurrentServiceResourceData);
    for (ResourceData resourceData : workingCopy) {
      ServiceAction sa = new ServiceAction(ServiceAction.Action.DELETE, null, resourceData);
      actions.add(sa);
    }
    // Actions are applied one at a time in list order, and EXISTING actions are also marked
    // applied even though nothing is written for them.
    if (commit) {
      for (ServiceAction action : actions) {
        if (action.getAction().equals(ServiceAction.Action.CREATE)) {
          mConfigurationDao.createResourceData(action.getResourceData());
        } else if (action.getAction().equals(ServiceAction.Action.UPDATE)) {
          mConfigurationDao.updateResourceData(action.getResourceData());
        } else if (action.getAction().equals(ServiceAction.Action.DELETE)) {
          mConfigurationDao.deleteResourceData(action.getResourceData());
        }
        action.setApplied(true);
      }
    }
    return actions;
  }

  // Builds one service record and one endpoint row per definition. The action is CREATE when no
  // service exists for the resolved build and UPDATE otherwise. On commit, the service record is
  // written, the build-specific row is replaced by delete then create, and a build-independent row
  // with the current-build macro is replaced the same way.
  @Override
  public List<ServiceAction> configureServices(ServiceDefinitions servicesRequest,
      String defaultBuild, Long defaultBaseUrlId, boolean commit) {
    List<ServiceAction> actions = new LinkedList<ServiceAction>();
    List<ServerData> servers = mConfigurationDao.getServerData();
    for (ServiceDefinition serviceDef : servicesRequest.getServices()) {
      validateServiceDefinition(serviceDef);
      ServiceData existingService =
          mConfigurationDao.getServiceData(new ResourceDescriptor(serviceDef.getName(),
              serviceDef.getVersion(), SERVICE_TYPE, serviceDef.getCurrentBuild()));
      // This build-less lookup is used only to keep the existing server id when an update supplies
      // none.
      ServiceData existingOtherBuild =
          mConfigurationDao.getServiceData(new ResourceDescriptor(serviceDef.getName(),
              serviceDef.getVersion(), SERVICE_TYPE, null));
      ServiceData newServiceData = new ServiceData();
      newServiceData.setName(serviceDef.getName());
      newServiceData.setVersion(serviceDef.getVersion());
      newServiceData.setUrlContext(serviceDef.getUrlContext());
      newServiceData.setUrlSuffix(serviceDef.getUrlSuffix());
      String build = serviceDef.getCurrentBuild();

      // The build comes from the definition first, then the request, then defaultBuild. For
      // example, an empty definition build with a request build of "12" gives "12", and if both
      // are empty with defaultBuild "11" it gives "11".
      if (CommonUtils.isNullOrEmpty(build)) {
        build = servicesRequest.getCurrentBuild();
        if (CommonUtils.isNullOrEmpty(build)) {
          build = defaultBuild;
        }
      }

      if (CommonUtils.isNullOrEmpty(build)) {
        throw new InvalidUsageException("Current build not specified for service: "
            + serviceDef.getName());
      }

      newServiceData.setCurrentBuild(build);
      // build resource record
      ResourceData resourceData =
          buildResourceData(HubUtils.getWildcardedContext(new Context()),
              newServiceData, new ServiceResourceDescriptor(newServiceData.getName(),
                  newServiceData.getVersion(), newServiceData.getCurrentBuild()));

      if (existingService == null) {
        // A new service must name its server, because there is no earlier record to copy the
        // server id from.
        if (defaultBaseUrlId == null) {
          throw new InvalidUsageException(
              "Base URL (server id) not specified. The base URL must be specified when a service is first configured. 'Use Current' only supported for existing services.");
        }
        newServiceData.setDefaultServerId(defaultBaseUrlId);
        actions.add(new ServiceAction(ServiceAction.Action.CREATE, resourceData, serviceDef, newServiceData));
      } else {
        // ignore default base URL if not set.
        if (defaultBaseUrlId == null) {
          newServiceData.setDefaultServerId(existingOtherBuild.getDefaultServerId());
        } else {
          newServiceData.setDefaultServerId(defaultBaseUrlId);
        }
        actions.add(new ServiceAction(ServiceAction.Action.UPDATE, resourceData, serviceDef, newServiceData));
      }

      // Fills the default base URL on the same ServiceData object the action already holds, so the
      // value reaches the DAO at commit.
      for (ServerData serverData : servers) {
        if (serverData.getId() == newServiceData.getDefaultServerId()) {
          newServiceData.setDefaultBaseUrl(serverData.getBaseUrl());
          break;
        }
      }

    }
    if (commit) {
      for (ServiceAction action : actions) {
        if (action.getAction().equals(ServiceAction.Action.CREATE)) {
          mConfigurationDao.createService(action.getServiceData());
          mConfigurationDao.createResourceData(action.getResourceData());
        } else if (action.getAction().equals(ServiceAction.Action.UPDATE)) {
          mConfigurationDao.updateService(action.getServiceData());
          // An update replaces the endpoint row by deleting and re-creating it rather than
          // updating it in place.
          mConfigurationDao.deleteResourceData(action.getResourceData());
          mConfigurationDao.createResourceData(action.getResourceData());
        }
        // The build-independent row is rewritten for every action, creates included, and always
        // with build "*".
        ResourceData serviceBuildResource = buildResourceData(action.getServiceDefinition());

        mConfigurationDao.deleteResourceData(serviceBuildResource);
        mConfigurationDao.createResourceData(serviceBuildResource);



        action.setApplied(true);
      }
    }
    return actions;
  }

  // Checks name, then version, then urlContext, and reports only the first one missing.
  protected void validateServiceDefinition(ServiceDefinition serviceDef) {
    String missingAttribute = null;
    if (CommonUtils.isNullOrEmpty(serviceDef.getName())) {
      missingAttribute = "name";
    } else if (CommonUtils.isNullOrEmpty(serviceDef.getVersion())) {
      missingAttribute = "version";
    } else if (CommonUtils.isNullOrEmpty(serviceDef.getUrlContext())) {
      missingAttribute = "urlContext";
    }
    if (missingAttribute != null) {
      throw new InvalidDataException("Missing required attribute found: " + missingAttribute
          + " on " + serviceDef);
    }
  }

  // Either a build or a URL override is enough; a build is needed only when there is no URL
  // override.
  protected void validateServiceResourceDescriptor(ServiceResourceDescriptor serviceResource) {
    String missingAttribute = null;
    if (CommonUtils.isNullOrEmpty(serviceResource.getName())) {
      missingAttribute = "name";
    } else if (CommonUtils.isNullOrEmpty(serviceResource.getVersion())) {
      missingAttribute = "version";
    } else if (CommonUtils.isNullOrEmpty(serviceResource.getBuild()) && CommonUtils.isNullOrEmpty(serviceResource.getUrlOverride())) {
      missingAttribute = "build or urlOverride";
    }
    if (missingAttribute != null) {
      throw new InvalidDataException("Missing required attribute found: " + missingAttribute
          + " on " + serviceResource);
    }
  }

  @Override
  public List<ServerData> getServers() {
    return mConfigurationDao.getServerData();
  }

  // Returns the first stored row with the same name and version whose build matches under
  // CommonUtils.compareBuild, or null when none matches.
  protected ResourceData findMatchingResourceData(ServiceResourceDescriptor serviceResource,
      List<ResourceData> currentServiceResourceData) {

    for (ResourceData currentData : currentServiceResourceData) {
      if (CommonUtils.compare(currentData.getResourceName(), serviceResource.getName())
          && CommonUtils.compare(currentData.getResourceVersion(), serviceResource.getVersion())
          && CommonUtils.compareBuild(currentData.getResourceBuild(), serviceResource.getBuild())) {
        return currentData;
      }
    }
    return null;
  }

  // Fills the context fields from globalContext and uses the endpoint URL attribute. A URL
  // override is used as the value unchanged. Otherwise the value is built from the default base
  // URL macro, the URL context, the service's version and the requested build; for example,
  // urlContext "orders", version "2.0", build "57" and suffix "api" give
  // "$CRS{service.defaultBaseUrl}/orders-2.0-57/api".
  protected ResourceData buildResourceData(Context globalContext,
      ServiceData service, ServiceResourceDescriptor serviceResource) {
    ResourceData result = new ResourceData();
    result.setEnvironment(globalContext.getEnvironment());
    result.setModule(globalContext.getModule());
    result.setJvm(globalContext.getJvm());
    result.setServer(globalContext.getServer());
    result.setResourceName(serviceResource.getName());
    result.setResourceVersion(serviceResource.getVersion());
    result.setResourceBuild(serviceResource.getBuild());
    result.setResourceType(SERVICE_TYPE);
    result.setAttribute(HubUtils.DataKeys.ENDPOINT_URL);
    // there are two cases here; new value is the supplied URL override or it is
    // based on local service information.
    String value = null;
    if (serviceResource.getUrlOverride() != null) {
      value = serviceResource.getUrlOverride();
    } else {
      if (service == null) {
        throw new ConfigurationException("Service record missing for:" + serviceResource.getName()
            + "-" + serviceResource.getVersion());
      }
      value =
          "$CRS{service.defaultBaseUrl}/" + service.getUrlContext() + "-" + service.getVersion()
              + "-" + serviceResource.getBuild();
      if (CommonUtils.isNotNullOrEmpty(service.getUrlSuffix())) {
        value = value + "/" + service.getUrlSuffix();
      }
    }

    result.setAttributeValue(value);
    return result;
  }

  // Row for all contexts and builds whose URL carries the current-build macro instead of a build
  // number, such as "$CRS{service.defaultBaseUrl}/orders-2.0-$CRS{service.currentBuild}".
  // parseBuildFromEndpointUrl returns null for URLs of this form.
  protected ResourceData buildResourceData(ServiceDefinition serviceDef) {
    ResourceData serviceBuildResource = new ResourceData();
    serviceBuildResource.setEnvironment("*");
    serviceBuildResource.setModule("*");
    serviceBuildResource.setJvm("*");
    serviceBuildResource.setServer("*");
    serviceBuildResource.setResourceName(serviceDef.getName());
    serviceBuildResource.setResourceVersion(serviceDef.getVersion());
    serviceBuildResource.setResourceType(SERVICE_TYPE);
    serviceBuildResource.setResourceBuild("*");
    serviceBuildResource.setAttribute(HubUtils.DataKeys.ENDPOINT_URL);
    String url =
        "$CRS{service.defaultBaseUrl}/" + serviceDef.getUrlContext() + "-"
            + serviceDef.getVersion() + "-" + "$CRS{service.currentBuild}";
    if (CommonUtils.isNotNullOrEmpty(serviceDef.getUrlSuffix())) {
      url = url + "/" + serviceDef.getUrlSuffix();
    }
    serviceBuildResource.setAttributeValue(url);
    return serviceBuildResource;
  }

  // Matches requested descriptors with stored rows by name, version and build, with both builds
  // compared through getValueOrWildcard. A descriptor with overrides never matches, so it always
  // becomes CREATE, and the stored row it would have matched becomes DELETE. Stored rows that
  // nothing matched also become DELETE.
  @Override
  public List<ModuleRequirementAction> configureModuleRequirements(ModuleRequirements requirements,
      boolean commit) {
    List<ModuleRequirementAction> results = new ArrayList<ModuleRequirementAction>();
    List<ModuleRequirementData> currentRequirementData =
        mConfigurationDao.getModuleRequirementData(requirements.getModule());
    List<ModuleRequirementData> existingMatched = new ArrayList<ModuleRequirementData>();

    for (ResourceDescriptor desc : requirements.getResources()) {

      ModuleRequirementData data = null;

      for (ModuleRequirementData existingData : currentRequirementData) {
        if ((desc.getOverrides() == null)
            && (CommonUtils.compare(desc.getName(), existingData.getResourceName()))
            && (CommonUtils.compare(desc.getVersion(), existingData.getResourceVersion()))
            && (CommonUtils.compare(HubUtils.getValueOrWildcard(desc.getBuild()), HubUtils
                .getValueOrWildcard(existingData.getResourceBuild())))) {
            data = existingData;
          break;
        }
      }

      if (data != null) {
        results.add(new ModuleRequirementAction(ModuleRequirementAction.Action.EXISTING, data));
        existingMatched.add(data);
      } else {
        ModuleRequirementData newData = new ModuleRequirementData();
        newData.setResourceName(desc.getName());
        newData.setResourceVersion(desc.getVersion());
        // New rows store a missing build as the wildcard value, the same form used when matching.
        newData.setResourceBuild(HubUtils.getValueOrWildcard(desc.getBuild()));
        newData.setModuleName(requirements.getModule().getName());
        newData.setModuleVersion(requirements.getModule().getVersion());
        newData.setModuleBuild(HubUtils.getValueOrWildcard(requirements.getModule().getBuild()));
        if (desc.getOverrides() != null) {
          newData.setOverrides(HubUtils.getOverrideString(desc.getOverrides()));
        }
        results.add(new ModuleRequirementAction(ModuleRequirementAction.Action.CREATE, newData));
      }
    }

    List<ModuleRequirementData> existingCopy = new LinkedList<ModuleRequirementData>(currentRequirementData);
    // The matched rows are the same instances taken from this list, so removeAll leaves exactly
    // the stored rows that were not matched.
    existingCopy.removeAll(existingMatched);

    for (ModuleRequirementData unmatched : existingCopy) {
      ModuleRequirementAction action =
          new ModuleRequirementAction(ModuleRequirementAction.Action.DELETE, unmatched);
      results.add(action);
    }

    // Deletes run in a first pass and creates in a second, so a re-created row is written only
    // after the stored row it replaces is gone. Every action, EXISTING included, is marked
    // applied.
    if (commit) {
      for (ModuleRequirementAction action : results) {
        if (action.getAction().equals(ModuleRequirementAction.Action.DELETE)) {
          mConfigurationDao.deleteModuleRequirement(action.getRequirement());
        }
        action.setApplied(true);
      }

      for (ModuleRequirementAction action : results) {
        if (action.getAction().equals(ModuleRequirementAction.Action.CREATE)) {
          mConfigurationDao.createModuleRequirement(action.getRequirement());
        }
        action.setApplied(true);
      }
    }
    return results;
  }

  @Override
  public ServiceData getServiceData(ResourceDescriptor key) {
    return mConfigurationDao.getServiceData(key);

  }

  // Deletes every resource row the name-and-version qualification returns, whatever its context or
  // build, and then the service record itself.
  @Override
  public void deleteService(ServiceData toDelete) {
    QualifiedResourceDescriptor qrd = new QualifiedResourceDescriptor();
    qrd.setName(toDelete.getName());
    qrd.setVersion(toDelete.getVersion());
    List<ResourceData> dataToDelete =
        mConfigurationDao.getResourceDataByQualificationDynamic(qrd);
    for (ResourceData resourceData : dataToDelete) {
      mConfigurationDao.deleteResourceData(resourceData);
    }
    mConfigurationDao.deleteService(toDelete);
  }

  // The result stays UNKNOWN when no service record exists. Services whose name contains "rest"
  // get a GET to baseUrl plus "/ping", with a second GET to the service config URL if that fails.
  // Any other service gets a POST of TEST_POST_XML to baseUrl. An unexpected exception resets the
  // result to UNKNOWN with its message.
  @Override
  public ServiceTestResult testServiceAvailability(ResourceDescriptor serviceDesc, String baseUrl) {
    ServiceTestResult result = new ServiceTestResult(ServiceTestResult.Indicator.UNKNOWN, null);
    try {
      ServiceData data = getServiceData(serviceDesc);
      if (data != null) {
        String testUrl;
        // The check for "rest" is a case-sensitive substring match on the service name.
        if (serviceDesc.getName().indexOf("rest") > -1) {
          testUrl = baseUrl + "/ping";
          try {
            CommonUtils.getContentAsString(CommonUtils.executeGetRequest(testUrl));
            result.setIndicator(ServiceTestResult.Indicator.RUNNING);
          } catch (Exception e) {
            // first URL didn't work, give it one more try.
            testUrl = HubUtils.getServiceConfigUrl(data, baseUrl);
            try {
              CommonUtils.getContentAsString(CommonUtils.executeGetRequest(testUrl));
              result.setIndicator(ServiceTestResult.Indicator.RUNNING);
            } catch (Exception e2) {
              result.setIndicator(ServiceTestResult.Indicator.UNAVAILABLE);
              result.setErrorMessage(e2.getMessage());
            }
          }

          // After a failed first attempt, this records the fallback URL, the last one tried.
          result.setTestUrl(testUrl);
        } else {
          testUrl = baseUrl;
          result.setTestUrl(testUrl);
          try {
            String postData = CommonUtils.getPostResponseContent(testUrl, TEST_POST_XML);
            // The marker is matched ignoring case. A null or non-matching reply means UNAVAILABLE
            // without an error message.
            if (postData != null && postData.toLowerCase().indexOf("burlap:reply") > -1) {
              result.setIndicator(ServiceTestResult.Indicator.RUNNING);
            } else {
              result.setIndicator(ServiceTestResult.Indicator.UNAVAILABLE);
            }
          } catch (Exception e) {
            result.setIndicator(ServiceTestResult.Indicator.UNAVAILABLE);
            result.setErrorMessage(e.getMessage());
          }
        }
      }
    } catch (Exception e) {
      result.setIndicator(ServiceTestResult.Indicator.UNKNOWN);
      result.setErrorMessage("UNEXPECTED ERROR WHILE TESTING SERVICE:" + e.getMessage());
    }
    return result;
  }

  public List<IAttributeValueMacro> getMacroList() {
    return mMacroList;
  }

  // The list order matters, because runAttributeValueMacros tries the handlers in this order.
  public void setMacroList(List<IAttributeValueMacro> macroList) {
    this.mMacroList = macroList;
  }

}
