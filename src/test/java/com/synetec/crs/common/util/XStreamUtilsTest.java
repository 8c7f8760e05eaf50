/*
 * Checks that a configuration view written to XML by XStreamUtils reads back through the client's
 * stream reader with the same content. It also checks that the reader skips an XML element the
 * view has no field for and still reads the known parts.
 */
package com.synetec.crs.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XStreamUtilsTest {

	@Test
	public void viewWrittenByTheHubIsReadBackByTheClient() throws Exception {
		// Every part of the requestor context is set, so each one can be checked in the XML and
		// after reading it back.
		RequestorContext requestor = new RequestorContext(new Context("DEV", "SHOP", "web1", "jvm1"), "1.0", "7");
		ConfigurationView view = new ConfigurationView(requestor);
		ResourceView resource = new ResourceView(new ResourceDescriptor("db", "1.0", "jdbc", "7"));
		resource.getAttributes().add(new AttributeView("url", "jdbc:h2:mem:x", new Context("DEV", null, null, null)));
		view.getResources().add(resource);

		String xml = XStreamUtils.toXML(view);
		assertTrue(xml, xml.startsWith("<configurationView>"));
		// The requestor context is written as attributes of one empty context element, version and
		// build included.
		assertTrue(xml, xml.contains("<context environment=\"DEV\" module=\"SHOP\" server=\"web1\" jvm=\"jvm1\" version=\"1.0\" build=\"7\"/>"));

		// the client reads the HTTP body line by line, so the lines arrive joined
		ConfigurationView read = (ConfigurationView) ClientUtils.getContentAsObject(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertNull(read.getLoadErrorMsg());
		assertEquals("SHOP", read.getContext().getModule());
		assertEquals("7", read.getContext().getBuild());
		ResourceView readResource = read.getResources().iterator().next();
		// The resource read back must be equal to the one written.
		assertEquals(resource, readResource);
		AttributeView attribute = readResource.getAttributes().iterator().next();
		assertEquals("url", attribute.getName());
		assertEquals("jdbc:h2:mem:x", attribute.getValue());
		assertEquals("DEV", attribute.getContext().getEnvironment());
		// A null context part stays null after the round trip.
		assertNull(attribute.getContext().getServer());
	}

	@Test
	public void elementTheViewLacksIsSkipped() {
		// servedBy matches no field of the view, and the context has no build; the read still
		// keeps the module and an empty resource list.
		ConfigurationView read = (ConfigurationView) XStreamUtils.fromXML("<configurationView><context environment=\"DEV\" module=\"SHOP\""
				+ " server=\"s\" jvm=\"j\" version=\"1.0\"/><resources/><servedBy>hub2</servedBy></configurationView>");
		assertEquals("SHOP", read.getContext().getModule());
		assertTrue(read.getResources().isEmpty());
	}
}
