/*
 * Unit tests, with no database, for HubUtils converting requirement overrides to and from their
 * stored string form, and for the equality rules of Module and QualifiedResourceDescriptor.
 */
package com.synetec.crs.hub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;

import com.synetec.crs.hub.svc.persist.data.ModuleRequirementData;
import com.synetec.crs.hub.value.AttributeValueOverride;
import com.synetec.crs.hub.value.QualifiedResourceDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HubUtilsTest {

	@Test
	public void overrideStringDropsEmptyValuesAndSeparators() {
		List<AttributeValueOverride> overrides = Arrays.asList(new AttributeValueOverride("url", "a;b"),
				new AttributeValueOverride("user", ""), new AttributeValueOverride("pool", "5"));
		// The ';' inside "a;b" is dropped, giving "ab"; user, whose value is empty, is left out;
		// and each pair ends in ';'.
		assertEquals("url=ab;pool=5;", HubUtils.getOverrideString(overrides));
	}

	@Test
	public void overrideListParsesTheStoredString() {
		ModuleRequirementData data = new ModuleRequirementData();
		// pool appears twice; the map keeps the last put, so 6 is checked, while the list itself
		// may hold both pairs.
		data.setOverrides("url=jdbc:h2:mem:x;pool=5;pool=6;");
		Map<String, String> parsed = new HashMap<String, String>();
		for (AttributeValueOverride o : HubUtils.getOverrideList(data)) {
			parsed.put(o.getAttribute(), o.getValue());
		}
		assertEquals(2, parsed.size());
		assertEquals("jdbc:h2:mem:x", parsed.get("url"));
		assertEquals("6", parsed.get("pool"));
		// A null override string gives an empty list, not null.
		data.setOverrides(null);
		assertEquals(new ArrayList<AttributeValueOverride>(), HubUtils.getOverrideList(data));
	}

	@Test
	public void modulesCompareByNameVersionAndBuild() {
		// Both would concatenate to "shop10", so this shows that name and version are compared
		// separately.
		assertFalse(new Module("shop1", "0", null).equals(new Module("shop", "10", null)));
		// The name is compared without regard to case, and a null build equals "*".
		assertEquals(new Module("shop", "1.0", null), new Module("SHOP", "1.0", "*"));
	}

	@Test
	public void descriptorsDifferingOnlyInBuildHashAlike() {
		Context dev = new Context("DEV", "SHOP", null, null);
		QualifiedResourceDescriptor build15 = new QualifiedResourceDescriptor(dev, "orders", "2.0", "service", "15");
		QualifiedResourceDescriptor build16 = new QualifiedResourceDescriptor(dev, "orders", "2.0", "service", "16");
		// Descriptors that differ only in build are equal and hash alike, so a HashSet lookup
		// finds either one.
		assertEquals(build15, build16);
		assertTrue(new HashSet<QualifiedResourceDescriptor>(Arrays.asList(build15)).contains(build16));
	}
}
