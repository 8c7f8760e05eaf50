/*
 * Runs the real client against a real hub. Class setup loads the demo data into an in-memory
 * database, starts the hub web app, and sets the system properties the client reads, all before
 * the client singleton is first fetched. Every test then shares that one client and hub, covering
 * registration and lookups, the local data file when the hub is down, the provider's start-up
 * checks, CRSConfiguration, the placeholder configurer, the servlet context listener and the JSP
 * tag. Tests that change the hub URL or system properties put them back in finally blocks so later
 * tests see the same setup.
 */
package com.synetec.crs.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synetec.base.svc.ServiceRuntimeException;
import com.synetec.crs.TestHub;
import com.synetec.crs.client.tag.CrsClientConfigurationViewTag;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.AttributeValues;
import com.synetec.crs.client.web.CRSContextLoaderListener;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.UnregisteredModuleException;
import com.synetec.crs.hub.svc.api.CRSServiceFinder;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.servlet.ServletContextEvent;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The client as an application runs it, against the hub web app on loopback. The client is set
 * up once, from system properties, when its class is first used.
 */
public class ClientEndToEndTest {

	/**
	 * A class rule gives one folder for the whole class; it becomes crs.data.dir, where the client
	 * writes its local data files.
	 */
	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();

	/**
	 * One Jetty server for the whole class, started in startHubAndClient and stopped in stopHub.
	 */
	private static Server sServer = new Server();
	private static IConfigurationResourceSystemClient sClient;

	@BeforeClass
	public static void startHubAndClient() throws Exception {
		// Order matters: the database and hub come first, then the properties, and getInstance
		// last, because the client reads these properties only when it is first set up.
		TestHub.useDemoDatabase("client");
		System.setProperty("crs.hub.url", TestHub.start(sServer));
		System.setProperty("ccc.environment", "DEV");
		System.setProperty("ccc.jvm.name", "jvm1");
		System.setProperty("crs.data.dir", sFolder.getRoot().getPath());
		sClient = ConfigurationResourceSystemClient.getInstance();
	}

	@AfterClass
	public static void stopHub() throws Exception {
		sServer.stop();
	}

	@Test
	public void registersAndReadsValuesFromTheHub() {
		// Registers with a null build; the lookups below pass the same module, version and null
		// build.
		sClient.registerModule("shop", "1.0", null);
		assertEquals("jdbc:postgresql://db-dev/shop", sClient.getValue("shop", "1.0", null, "database", "url"));
		// The module is given as SHOP here yet finds the values registered as shop, so the lookup
		// does not depend on case.
		assertEquals("20", sClient.getAttributeView("SHOP", "1.0", null, "database", "poolSize").getValue());
		// Resource and attribute names can be joined with an underscore into one name, here orders
		// and endpointURL.
		assertEquals("http://localhost:9090/orders-2.0-15/ws",
				sClient.getAttributeView("shop", "1.0", null, "orders_endpointURL").getValue());
		assertNotNull(sClient.getResourceView("shop", "1.0", null, "orders"));
		// Shop 1.0 with no build has two resources in the demo data, database and orders.
		assertEquals(2, sClient.getConfigurationView("shop", "1.0", null).getResources().size());
		// An attribute the resource lacks gives null rather than an exception.
		assertNull(sClient.getValue("shop", "1.0", null, "database", "password"));
		// Registering also publishes each value as a system property named resource.attribute in
		// lower case, so endpointURL becomes orders.endpointurl.
		assertEquals("jdbc:postgresql://db-dev/shop", System.getProperty("database.url"));
		assertEquals("http://localhost:9090/orders-2.0-15/ws", System.getProperty("orders.endpointurl"));
		try {
			// A module the client never registered is refused with UnregisteredModuleException.
			sClient.getConfigurationView("cart", "1.0", null);
			fail("a module never registered");
		} catch (UnregisteredModuleException expected) {
		}
	}

	@Test
	public void registersFromVersionDataAndReadsDynamicValues() throws Exception {
		// Writes a version data file giving version 1.0 and build 7, then registers from that
		// directory so the version and build come from the file.
		File app = sFolder.newFolder("app");
		FileWriter versionData = new FileWriter(new File(app, "versiondata.txt"));
		versionData.write("version=1.0\nbuild=7\n");
		versionData.close();
		sClient.registerModule("shop", app.getPath());
		// Build 7 has its own pool size (50) and only one resource, so the view served depends on
		// the build.
		assertEquals("50", sClient.getValue("shop", "1.0", "7", "database", "poolSize"));
		assertEquals(1, sClient.getConfigurationView("shop", "1.0", "7").getResources().size());
		// registering binds the view to the build: the hub records it
		assertEquals(1, CRSServiceFinder.getHubServices().getRecentViewSnapshot(new Module("shop", "1.0", "7"), 5).size());

		// Names here are dotted resource.attribute names. The boolean marks a value as required: a
		// missing optional value gives null, a missing required one throws ConfigurationException.
		AttributeValues values = sClient.getDynamicAttributeValues("shop", "1.0", "7");
		assertEquals("50", values.getValue("database.poolSize", true));
		assertNull(values.getValue("orders.endpointURL", false));
		try {
			values.getValue("orders.endpointURL", true);
			fail("a required value that build 7 lacks");
		} catch (ConfigurationException expected) {
		}
	}

	@Test
	public void localDataFileIsWrittenAndUsedWithTheHubDown() throws Exception {
		// Reaches into the client's provider to swap the hub URL; the original is saved first and
		// restored in finally.
		DefaultConfigurationViewProvider provider = (DefaultConfigurationViewProvider) ((ConfigurationResourceSystemClient) sClient).mProvider;
		String hubUrl = provider.getBaseHubUrl();
		sClient.registerModule("shop", "1.0", "9");
		// The local data file is named from the upper-cased module, build, version, environment,
		// local server name and jvm, ending in -crsdata.xml.
		File dataFile = new File(sFolder.getRoot(), "SHOP-9-1.0-DEV-" + ClientUtils.getLocalServerName() + "-jvm1-crsdata.xml");
		assertTrue(dataFile.exists());

		// Binding port 0 takes a free port; closing the socket leaves a port nothing listens on,
		// so calls to the hub there fail to connect.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		provider.setBaseHubUrl("http://127.0.0.1:" + closedPort);
		try {
			// Setting the modified time to 0 and checking it is still 0 afterwards shows the
			// second registration read the file without rewriting it.
			dataFile.setLastModified(0);
			sClient.registerModule("shop", "1.0", "9");
			assertEquals(0, dataFile.lastModified());
			assertEquals("20", sClient.getValue("shop", "1.0", "9", "database", "poolSize"));
			try {
				// Module cart has no data file and the hub cannot be reached, so registration must
				// fail.
				sClient.registerModule("cart", "1.0", null);
				fail("a module with neither hub nor data file");
			} catch (ConfigurationException expected) {
				assertTrue(expected.getMessage().startsWith("Unable to load view for module:"));
			}
		} finally {
			provider.setBaseHubUrl(hubUrl);
		}
	}

	@Test
	public void providerRefusesAMissingHubUrlJvmNameOrDataDir() {
		// A fresh provider rather than the client's own, so init runs again against the altered
		// properties.
		DefaultConfigurationViewProvider provider = new DefaultConfigurationViewProvider();
		String dataDir = System.getProperty("crs.data.dir");
		String hubUrl = System.getProperty("crs.hub.url");
		// Checks run in the order data dir, hub URL, jvm name; each step restores the property it
		// broke before breaking the next, so each init call meets only one fault.
		try {
			System.setProperty("crs.data.dir", dataDir + "/missing");
			try {
				provider.init();
				fail("a data dir that does not exist");
			} catch (ConfigurationException expected) {
				assertEquals("Temp data dir specifies either doesn't exist or isn't a directory: " + dataDir + "/missing", expected.getMessage());
			}
			System.setProperty("crs.data.dir", dataDir);
			System.clearProperty("crs.hub.url");
			try {
				provider.init();
				fail("no hub url");
			} catch (ServiceRuntimeException expected) {
				assertEquals("System property for hub url not set:crs.hub.url", expected.getMessage());
			}
			System.setProperty("crs.hub.url", hubUrl);
			System.clearProperty("ccc.jvm.name");
			try {
				provider.init();
				fail("no jvm name");
			} catch (ServiceRuntimeException expected) {
				assertTrue(expected.getMessage().startsWith("Neither system property for jvm name not set"));
			}
		} finally {
			System.setProperty("crs.data.dir", dataDir);
			System.setProperty("crs.hub.url", hubUrl);
			System.setProperty("ccc.jvm.name", "jvm1");
		}
	}

	@Test
	public void crsConfigurationPrefersTheHubOverItsFile() {
		// Built from crs-client-test.properties for shop 1.0 build 11. The database values match
		// the hub's demo values, cache.size comes back as 5, and a key found in neither source
		// returns the given default.
		CRSConfiguration configuration = new CRSConfiguration("crs-client-test.properties", "shop", "1.0", "11") {
			private static final long serialVersionUID = 1L;
		};
		assertEquals("jdbc:postgresql://db-dev/shop", configuration.getString("database.url"));
		assertEquals(20, configuration.getInt("database.poolSize"));
		assertEquals(5, configuration.getInt("cache.size"));
		assertEquals("none", configuration.getString("cache.name", "none"));
	}

	@Test
	public void placeholderConfigurerResolvesFromTheHubElseItsProperties() {
		// The beans databaseUrl and cacheSize in this Spring context get their values through the
		// CRS placeholder configurer, one from the hub's value and one from its own properties.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("crs-placeholder-context.xml");
		assertEquals("jdbc:postgresql://db-dev/shop", context.getBean("databaseUrl"));
		assertEquals("5", context.getBean("cacheSize"));
		context.close();
	}

	@Test
	public void listenerRegistersFromContextParameters() {
		// Init parameters under the listener's Keys names give module, version and build;
		// contextInitialized registers shop 1.0 build 8 with the shared client, which then serves
		// its values.
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter(CRSContextLoaderListener.Keys.MODULE_NAME, "shop");
		servletContext.addInitParameter(CRSContextLoaderListener.Keys.MODULE_VERSION, "1.0");
		servletContext.addInitParameter(CRSContextLoaderListener.Keys.MODULE_BUILD, "8");
		new CRSContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		assertEquals("jdbc:postgresql://db-dev/shop", sClient.getValue("shop", "1.0", "8", "database", "url"));

		// Without a module name the listener throws ConfigurationException naming the missing
		// crsModuleName parameter.
		MockServletContext noName = new MockServletContext();
		noName.addInitParameter(CRSContextLoaderListener.Keys.MODULE_VERSION, "1.0");
		try {
			new CRSContextLoaderListener().contextInitialized(new ServletContextEvent(noName));
			fail("registered without a module name");
		} catch (ConfigurationException expected) {
			assertEquals("crsModuleName not specified in web.xml as init parameter.", expected.getMessage());
		}
	}

	@Test
	public void tagRendersTheModulesValuesAndTheClientSettings() throws Exception {
		sClient.registerModule("shop", "1.0", null);
		// MockPageContext writes to a mock response; flushing its writer after doStartTag moves
		// the tag's HTML into the response content.
		MockPageContext page = new MockPageContext();
		CrsClientConfigurationViewTag tag = new CrsClientConfigurationViewTag();
		tag.setPageContext(page);
		tag.setModule("shop");
		tag.setVersion("1.0");
		tag.doStartTag();
		page.getOut().flush();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html, html.startsWith("<table border=\"1\"><tr><th colspan=2>CRS Values for shop 1.0</th></tr>"));
		// Each row shows the value, then its context as environment|module|server|jvm with * for a
		// null part; the database.url row must come before the orders.endpointURL row.
		assertTrue(html, html.indexOf("<tr><td>database.url</td><td>jdbc:postgresql://db-dev/shop : (DEV|*|*|*|)</td></tr>")
				< html.indexOf("<tr><td>orders.endpointURL</td><td>http://localhost:9090/orders-2.0-15/ws : (*|*|*|*|)</td></tr>"));
		assertTrue(html, html.contains("<tr><td><i>crs.hub.url</i></td><td>" + System.getProperty("crs.hub.url") + "</td></tr>"));
		// The table ends with the client version, which must be exactly 12 digits.
		assertTrue(html, html.matches(".*<tr><td><i>CRS client version</i></td><td>\\d{12}</td></tr></table>"));
	}
}
