/*
 * Starts the hub in an embedded Jetty server against the "servlet" demo database and fetches
 * configuration views over HTTP from /view. The tests check resolved values, errors returned
 * inside the view, snapshot recording in AUDITABLE mode, and developer mode. The server is shared
 * by all tests and stopped once after them.
 */
package com.synetec.crs.hub.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synetec.crs.TestHub;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.hub.svc.api.CRSServiceFinder;

import java.net.InetAddress;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigurationViewServletTest {

	/**
	 * Created when the class loads; TestHub.start starts it and returns the hub's base URL.
	 */
	private static Server sServer = new Server();
	private static String sHubUrl;

	@BeforeClass
	public static void startHub() throws Exception {
		TestHub.useDemoDatabase("servlet");
		sHubUrl = TestHub.start(sServer);
	}

	@AfterClass
	public static void stopHub() throws Exception {
		sServer.stop();
	}

	/**
	 * Appends the query to /view and reads the response body back as a ConfigurationView.
	 */
	private static ConfigurationView get(String query) {
		return (ConfigurationView) ClientUtils.getContentAsObject(ClientUtils.executeGetRequest(sHubUrl + "/view?" + query));
	}

	private static String value(ConfigurationView view, String name) {
		return ClientUtils.getAttribute(view, name).getValue();
	}

	@Test
	public void answersTheViewOfTheDemoModule() {
		ConfigurationView view = get("environment=DEV&module=shop&version=1.0&server=web1&jvm=jvm1");
		// A successful view has no load error message.
		assertNull(view.getLoadErrorMsg());
		assertEquals("shop", view.getContext().getModule());
		assertEquals("jdbc:postgresql://db-dev/shop", value(view, "database.url"));
		assertEquals("http://localhost:9090/orders-2.0-15/ws", value(view, "orders.endpointURL"));
	}

	/**
	 * Failures return a view whose loadErrorMsg holds the message; a missing jvm parameter gives
	 * this exact text.
	 */
	@Test
	public void failuresComeBackAsAnErrorView() {
		assertEquals("Jvm cannot be null in a requestor context.",
				get("environment=DEV&module=shop&version=1.0&server=web1").getLoadErrorMsg());
		assertTrue(get("environment=DEV&module=nobody&version=1.0&server=web1&jvm=jvm1").getLoadErrorMsg()
				.startsWith("Invalid request. No requirements defined for module:"));
	}

	@Test
	public void auditableModeRecordsASnapshot() {
		get("environment=DEV&module=shop&version=1.0&server=web1&jvm=jvm1&build=21");
		assertTrue(CRSServiceFinder.getHubServices().getRecentViewSnapshot(new Module("shop", "1.0", "21"), 5).isEmpty());
		get("environment=DEV&module=shop&version=1.0&server=web1&jvm=jvm1&build=21&mode=AUDITABLE");
		assertEquals(1, CRSServiceFinder.getHubServices().getRecentViewSnapshot(new Module("shop", "1.0", "21"), 5).size());
	}

	@Test
	public void developerModeServesTheXmlMock() throws Exception {
		// The dev.mode property is set to this host's name, and CRSServiceFinder.clear() is called
		// on both sides of the change. JVM TEST then gets values that differ from the database's,
		// while a PROD request still gets the database user "shop".
		System.setProperty("dev.mode", InetAddress.getLocalHost().getHostName());
		CRSServiceFinder.clear();
		try {
			ConfigurationView view = get("environment=DEV&module=shop&version=1.0&server=web1&jvm=TEST");
			assertEquals("shop_test", value(view, "database.user"));
			assertEquals("jdbc:h2:~/shop-dev", value(view, "database.url"));
			assertEquals("localhost", value(view, "mail.host"));
			assertEquals("shop", value(get("environment=PROD&module=shop&version=1.0&server=web1&jvm=jvm1"), "database.user"));
		} finally {
			System.clearProperty("dev.mode");
			CRSServiceFinder.clear();
		}
	}
}
