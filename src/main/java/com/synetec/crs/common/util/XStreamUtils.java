/*
 * Builds XStream instances that turn the hub and client value objects into XML and back, driven by
 * three static tables filled once in the static block: class aliases, fields written as
 * attributes, and implicit collections. Each conversion method calls getXStream, which creates a
 * new XStream, wraps its mapper in BackwardsCompatibleXStreamMapper, sets type permissions, then
 * calls apply to copy every table into the instance. Because the tables are read again on each
 * getXStream call, anything added to the two public tables before a call is picked up by that
 * call's instance.
 */
package com.synetec.crs.common.util;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.IXStreamValue;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;
import com.synetec.crs.hub.value.AttributeValueOverride;
import com.synetec.crs.hub.value.ModuleRequirements;
import com.synetec.crs.hub.value.RequirementsData;
import com.synetec.crs.hub.value.Resource;
import com.synetec.crs.hub.value.ResourceData;
import com.synetec.crs.hub.value.ResourceDescriptor;
import com.synetec.crs.hub.value.service.ModuleRequirementAction;
import com.synetec.crs.hub.value.service.QualifiedServices;
import com.synetec.crs.hub.value.service.ServiceAction;
import com.synetec.crs.hub.value.service.ServiceDefinition;
import com.synetec.crs.hub.value.service.ServiceDefinitions;
import com.synetec.crs.hub.value.service.ServiceResourceDescriptor;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods for XML marshalling using the XStream library.
 */
public class XStreamUtils {

	    /**
	     * Each key is given an XML alias in apply and is also passed to allowTypes in getXStream;
	     * the value is the camel-cased simple name, so ResourceDescriptor maps to
	     * "resourceDescriptor".
	     */
	    public static Map<Class, String> sClassAliasMap = new HashMap<Class, String>();

		/**
		 * FieldAttributeMapping declares no equals or hashCode, so this set tells entries apart by
		 * identity and adding the same class and field twice keeps two entries.
		 */
		public static Set<FieldAttributeMapping> sFieldAttributeMappingSet = new HashSet<FieldAttributeMapping>();
		
		/**
		 * Holds a single entry, for the ResourceDescriptor overrides list.
		 */
		private static Set<ImplicitCollectionMapping> sImplicitCollectionMappingSet = 
			new HashSet<ImplicitCollectionMapping>();
		
		
	    static {
	    	// Every registered class is aliased by the same rule, so renaming one of these classes
	    	// changes its XML element name.
	    	sClassAliasMap.put(ResourceDescriptor.class, camelCaseSimpleName(ResourceDescriptor.class));
	    	sClassAliasMap.put(ServiceResourceDescriptor.class, camelCaseSimpleName(ServiceResourceDescriptor.class));
	    	sClassAliasMap.put(Module.class, camelCaseSimpleName(Module.class));
	    	sClassAliasMap.put(ModuleRequirements.class, camelCaseSimpleName(ModuleRequirements.class));
	    	sClassAliasMap.put(Resource.class, camelCaseSimpleName(Resource.class));
	    	sClassAliasMap.put(Attribute.class, camelCaseSimpleName(Attribute.class));
	    	sClassAliasMap.put(AttributeValue.class, camelCaseSimpleName(AttributeValue.class));
	    	sClassAliasMap.put(ResourceData.class, camelCaseSimpleName(ResourceData.class));
	    	sClassAliasMap.put(ServiceAction.class, camelCaseSimpleName(ServiceAction.class));
	    	sClassAliasMap.put(ModuleRequirementAction.class, camelCaseSimpleName(ModuleRequirementAction.class));
	    	sClassAliasMap.put(ServiceDefinitions.class, camelCaseSimpleName(ServiceDefinitions.class));
	    	sClassAliasMap.put(ServiceDefinition.class, camelCaseSimpleName(ServiceDefinition.class));
	    	sClassAliasMap.put(AttributeValueOverride.class, camelCaseSimpleName(AttributeValueOverride.class));
	    	sClassAliasMap.put(ConfigurationView.class, camelCaseSimpleName(ConfigurationView.class));
	    	sClassAliasMap.put(ResourceView.class, camelCaseSimpleName(ResourceView.class));
	    	sClassAliasMap.put(AttributeView.class, camelCaseSimpleName(AttributeView.class));
	    	sClassAliasMap.put(RequirementsData.class, camelCaseSimpleName(RequirementsData.class));
	    	sClassAliasMap.put(RequestorContext.class, camelCaseSimpleName(RequestorContext.class));
	    	sClassAliasMap.put(Context.class, camelCaseSimpleName(Context.class));
	    	sClassAliasMap.put(QualifiedServices.class, camelCaseSimpleName(QualifiedServices.class));

			// Fields listed here are written as XML attributes of the owning element instead of as
			// child elements; each name must match a field declared on that class.
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Module.class, "name"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Module.class, "version"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Module.class, "build"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ResourceDescriptor.class, "name"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ResourceDescriptor.class, "version"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ResourceDescriptor.class, "type"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ResourceDescriptor.class, "build"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceResourceDescriptor.class, "name"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceResourceDescriptor.class, "version"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceResourceDescriptor.class, "build"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceResourceDescriptor.class, "urlOverride"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Attribute.class, "name"));
			// Both the attribute and the value of an override are written as attributes.
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(AttributeValueOverride.class, "attribute"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(AttributeValueOverride.class, "value"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceAction.class, "applied"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceAction.class, "action"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ModuleRequirementAction.class, "applied"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ModuleRequirementAction.class, "action"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinition.class, "name"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinition.class, "version"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinition.class, "urlSuffix"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinition.class, "urlContext"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinition.class, "currentBuild"));
			// currentBuild is an attribute on both the single definition and the definitions
			// container.
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(ServiceDefinitions.class, "currentBuild"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Context.class, "environment"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Context.class, "module"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Context.class, "server"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(Context.class, "jvm"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(RequestorContext.class, "version"));
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(RequestorContext.class, "build"));
			
			sFieldAttributeMappingSet.add(new FieldAttributeMapping(AttributeView.class, "name"));
			
			// The overrides collection of a ResourceDescriptor is written as repeated override
			// elements directly inside the descriptor, with no wrapping overrides element, and
			// each item is read back as an AttributeValueOverride.
			sImplicitCollectionMappingSet.add(
					new ImplicitCollectionMapping(ResourceDescriptor.class, "overrides", "override", AttributeValueOverride.class)
			);
	    }
	
	/**
	 * converts from a java object to its XML representation
	 */
	public static String toXML(Collection collection) {
		// No XStream is cached, so every call pays the full setup cost of getXStream.
		XStream xstream = getXStream();
		return xstream.toXML(collection);
	}

	/**
	 * converts from a java object to its XML representation
	 */
	public static String toXML(IXStreamValue value) {
		XStream xstream = getXStream();
		return xstream.toXML(value);
	}

	/**
	 * converts from a XML string to its java object representation
	 */
	public static Object fromXML(String xml) {
		// The returned type depends on the root element alias, so callers must cast to the class
		// they expect.
		XStream xstream = getXStream();
		return xstream.fromXML(xml);
	}

	/**
	 * converts from a XML input stream to its java object representation
	 */
	public static Object fromInputStream(InputStream xmlInputStream) {
		// The stream is handed straight to XStream; closing it is left to the caller.
		XStream xstream = getXStream();
		return xstream.fromXML(xmlInputStream);
	}
    public static XStream getXStream() {
    	// The anonymous subclass overrides wrapMapper so the mapper passed in is wrapped by
    	// BackwardsCompatibleXStreamMapper, which skips and logs members that the declaring class
    	// does not declare instead of failing.
    	XStream xstream =  new XStream(new DomDriver()){
    		
    		@Override
    		protected MapperWrapper wrapMapper(MapperWrapper next) {
    			return new BackwardsCompatibleXStreamMapper(next);
    		}
    		
    	};
        // Default security starts from deny-all, so it must run before the allow calls; the later
        // calls add permissions on top of it.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypes(sClassAliasMap.keySet().toArray(new Class[0]));
        // The double-star pattern allows classes in com.synetec.crs and every package below it,
        // which also covers types not listed in the alias map.
        xstream.allowTypesByWildcard(new String[] { "com.synetec.crs.**" });
        apply(xstream);
        return xstream;
    }
    
    /**
     * Public so that an XStream built elsewhere can be given the same mappings; the mode, aliases,
     * attributes and implicit collections are applied in that order.
     */
    public static void apply(XStream xstream) {
        // With no references, an object reached twice is written out in full each time, and a
        // cyclic object graph makes serialization fail rather than emit reference attributes.
        xstream.setMode(XStream.NO_REFERENCES);
        
        for (Map.Entry<Class,String> entry : sClassAliasMap.entrySet()) {
        	// An alias works both ways: the element name is used when writing and resolved back to
        	// the class when reading.
        	xstream.alias(entry.getValue(), entry.getKey());
        }
        
        for ( FieldAttributeMapping mapping : sFieldAttributeMappingSet ) {
        	xstream.useAttributeFor( mapping.TheClass, mapping.FieldName );
        }
        
        for ( ImplicitCollectionMapping mapping : sImplicitCollectionMappingSet ) {
        	xstream.addImplicitCollection( mapping.TheClass, mapping.FieldName, mapping.ItemFieldName,
        			mapping.ItemClass );
        }
        
    }
    
    /**
     * Plain holder pairing a class with one field name to be written as an attribute; apply reads
     * the fields directly.
     */
    public static class FieldAttributeMapping {
    	
    	protected Class TheClass;
    	protected String FieldName;
    	
    	public FieldAttributeMapping( Class theClass, String fieldName ) {
    		TheClass = theClass;
    		FieldName = fieldName;
    	}
    	
    }
  
    /**
     * Holder for one implicit collection: the owning class, the collection field, the element name
     * used for each item and the item class.
     */
    public static class ImplicitCollectionMapping {
    	
    	protected Class TheClass;
    	protected String FieldName;
    	protected String ItemFieldName;
    	protected Class ItemClass;
    	
    	public ImplicitCollectionMapping( Class theClass, String fieldName, String itemFieldName, Class itemClass ) {
    		TheClass = theClass;
    		FieldName = fieldName;
    		ItemFieldName = itemFieldName;
    		ItemClass = itemClass;
    	}
    	
    }
    
	/**
	 * Lower-cases only the first character and keeps the rest, so ServiceDefinitions becomes
	 * "serviceDefinitions"; a class whose simple name is empty, such as an anonymous class, makes
	 * substring throw.
	 */
	public static String camelCaseSimpleName( Class clazz ) {
		String simpleName = clazz.getSimpleName();
		return simpleName.substring( 0, 1 ).toLowerCase() + simpleName.substring( 1 );
	}	
}
