/*
 * Checks DefaultSalienceAlgorithm both directly through calculateSalience and through
 * HubServicesImpl.buildResourceView, which picks one of an attribute's values for the requestor
 * DEV, SHOP, web1, jvm1.
 */
package com.synetec.crs.hub.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.hub.svc.internal.HubServicesImpl;
import com.synetec.crs.hub.value.Attribute;
import com.synetec.crs.hub.value.AttributeValue;
import com.synetec.crs.hub.value.Resource;
import com.synetec.crs.hub.value.ResourceDescriptor;

import org.junit.Test;

public class DefaultSalienceAlgorithmTest {

	private final DefaultSalienceAlgorithm mAlgorithm = new DefaultSalienceAlgorithm();
	private final Context mRequestor = new Context("DEV", "SHOP", "web1", "jvm1");

	/**
	 * Each array holds a value followed by its environment, module, server and jvm. They become
	 * values of one attribute named url on resource db, and the value the hub chooses for
	 * mRequestor is returned.
	 */
	private String resolve(String[]... valueContexts) {
		HubServicesImpl hub = new HubServicesImpl();
		hub.setSalienceAlgorithm(mAlgorithm);
		Attribute attribute = new Attribute("url");
		for (String[] v : valueContexts) {
			attribute.getValues().add(new AttributeValue(v[0], new Context(v[1], v[2], v[3], v[4]), null));
		}
		Resource resource = new Resource(new ResourceDescriptor("db", "1.0", null, "1"));
		resource.getAttributes().add(attribute);
		ResourceView view = hub.buildResourceView(resource, mRequestor);
		AttributeView chosen = view.getAttributes().iterator().next();
		return chosen.getValue();
	}

	@Test
	public void mostSpecificContextWins() {
		// Context parts match regardless of case (dev, shop, WEB1), and the value matching all
		// four parts beats the partial matches.
		assertEquals("exact", resolve(new String[] { "global", null, null, null, null },
				new String[] { "env", "DEV", null, null, null },
				new String[] { "exact", "dev", "shop", "WEB1", "jvm1" },
				new String[] { "server", "DEV", "SHOP", "web1", null }));
		// environment outranks module, server and jvm together
		assertEquals("env", resolve(new String[] { "env", "DEV", null, null, null },
				new String[] { "rest", null, "SHOP", "web1", "jvm1" }));
	}

	@Test
	public void allWildcardValueScoresZeroAndIsStillChosen() {
		// A context of all nulls scores 0, as does no context at all; a context matching all four
		// parts scores 15.
		assertEquals(0, mAlgorithm.calculateSalience(mRequestor, new Context()));
		assertEquals(0, mAlgorithm.calculateSalience(mRequestor, null));
		assertEquals(15, mAlgorithm.calculateSalience(mRequestor, new Context("DEV", "SHOP", "web1", "jvm1")));
		// A single all-wildcard value is still chosen, so a score of 0 still counts as a match.
		assertEquals("global", resolve(new String[] { "global", null, null, null, null }));
	}

	@Test
	public void valueNamingAnotherContextNeverMatches() {
		// A part naming another value scores -1 and rules the value out, so a value matching the
		// other three parts still loses to a bare DEV match.
		assertEquals(-1, mAlgorithm.calculateSalience(mRequestor, new Context("PROD", null, null, null)));
		assertEquals("dev", resolve(new String[] { "prod", "PROD", "SHOP", "web1", "jvm1" },
				new String[] { "dev", "DEV", null, null, null }));
		try {
			// When every value is ruled out, resolving throws ConfigurationException instead of
			// returning null.
			resolve(new String[] { "prod", "PROD", null, null, null });
			fail("a value for another environment was chosen");
		} catch (ConfigurationException expected) {
			assertEquals(true, expected.getMessage().startsWith("No value for attribute"));
		}
	}
}
