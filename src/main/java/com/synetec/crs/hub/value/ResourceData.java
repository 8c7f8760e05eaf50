package com.synetec.crs.hub.value;

import com.synetec.crs.common.value.IXStreamValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The resources of the XML mock's data file, as RequirementsData holds its module requirements.
 */
public class ResourceData implements Serializable, IXStreamValue {
	
	private static final long serialVersionUID = 1L;
	
	protected List<Resource> resources = new ArrayList<Resource>();

	public List<Resource> getResources() {
		return resources;
	}

}
