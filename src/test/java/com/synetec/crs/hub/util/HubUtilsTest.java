package com.synetec.crs.hub.util;

import static org.junit.Assert.assertEquals;

import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.value.AttributeValueOverride;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HubUtilsTest {

	@Test
	public void overrideStringDropsEmptyValuesAndSeparators() {
		List<AttributeValueOverride> overrides = Arrays.asList(new AttributeValueOverride("url", "a;b"),
				new AttributeValueOverride("user", ""), new AttributeValueOverride("pool", "5"));
		assertEquals("url=ab;pool=5;", HubUtils.getOverrideString(overrides));
	}

	@Test
	public void overrideListParsesTheStoredString() {
		ModuleRequirementData data = new ModuleRequirementData();
		data.setOverrides("url=jdbc:h2:mem:x;pool=5;pool=6;");
		Map<String, String> parsed = new HashMap<String, String>();
		for (AttributeValueOverride o : HubUtils.getOverrideList(data)) {
			parsed.put(o.getAttribute(), o.getValue());
		}
		assertEquals(2, parsed.size());
		assertEquals("jdbc:h2:mem:x", parsed.get("url"));
		assertEquals("6", parsed.get("pool"));
		data.setOverrides(null);
		assertEquals(new ArrayList<AttributeValueOverride>(), HubUtils.getOverrideList(data));
	}
}
