/*
 * Exercises the hub service API against a demo database that is loaded once for the whole class.
 * The tests read configuration views, module requirements, resources, services and snapshots, and
 * they drive the write calls first as a dry run (false) and then as a commit (true). All tests
 * share the static hub and database, so rows written by one test are visible to the others. For
 * that reason, the tests that add requirements, services or resource data delete them again before
 * they end.
 */
package com.synetec.crs.hub.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synetec.crs.TestHub;
import com.synetec.crs.client.util.ClientUtils;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.common.value.Context;
import com.synetec.crs.common.value.Module;
import com.synetec.crs.common.value.RequestorContext;
import com.synetec.crs.hub.svc.api.CRSServiceFinder;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.hub.svc.api.IHubServices;
import com.synetec.crs.hub.svc.persist.IConfigurationDataDAO;
import com.synetec.crs.hub.svc.persist.data.ResourceData;
import com.synetec.crs.hub.svc.persist.data.ServiceData;
import com.synetec.crs.hub.svc.persist.data.ViewSnapshotData;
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HubServicesTest {

	/**
	 * JDBC URL of the demo database, as returned by TestHub.useDemoDatabase; the snapshot test
	 * opens a plain JDBC connection with it.
	 */
	private static String sUrl;
	/**
	 * Hub service shared by every test; it is looked up only after the demo database has been set
	 * up.
	 */
	private static IHubServices sHub;

	/**
	 * Runs once before any test; this class asks for the database named "hubservices", and the
	 * servlet test asks for one named "servlet".
	 */
	@BeforeClass
	public static void loadDemoData() throws Exception {
		sUrl = TestHub.useDemoDatabase("hubservices");
		sHub = CRSServiceFinder.getHubServices();
	}

	/**
	 * Requests a view for module "shop" version "1.0" on server "web1"; only the environment, JVM
	 * and build vary, and a null build means the requestor names no build.
	 */
	private static ConfigurationView view(String environment, String jvm, String build) {
		return sHub.getConfigurationView(new RequestorContext(new Context(environment, "shop", "web1", jvm), "1.0", build));
	}

	/**
	 * Attribute names take the form resource.attribute, e.g. "database.url".
	 */
	private static String value(ConfigurationView view, String name) {
		return ClientUtils.getAttribute(view, name).getValue();
	}

	@Test
	public void configurationViewTakesTheMostSalientValues() {
		ConfigurationView view = view("DEV", "jvm1", null);
		assertEquals(2, view.getResources().size());
		assertEquals("jdbc:postgresql://db-dev/shop", value(view, "database.url"));
		assertEquals("20", value(view, "database.poolSize"));
		assertEquals("shop", value(view, "database.user"));
		assertEquals("http://localhost:9090/orders-2.0-15/ws", value(view, "orders.endpointURL"));
	}

	/**
	 * Each lookup below changes one part of the context: build 7 raises poolSize from 20 to 50,
	 * PROD and TEST swap the URL, TEST also gives pool 10, and jvm "batch" changes the user.
	 */
	@Test
	public void configurationViewBuildFallbackOverridesAndErrors() {
		// build 7 has rows of its own, with an override; build 8 has none and takes the '*' rows
		ConfigurationView build7 = view("DEV", "jvm1", "7");
		assertEquals(1, build7.getResources().size());
		assertEquals("50", value(build7, "database.poolSize"));
		assertEquals(2, view("DEV", "jvm1", "8").getResources().size());
		assertEquals("jdbc:postgresql://db-prod/shop", value(view("PROD", "jvm1", null), "database.url"));
		assertEquals("jdbc:h2:mem:shop", value(view("TEST", "jvm1", null), "database.url"));
		assertEquals("10", value(view("TEST", "jvm1", null), "database.poolSize"));
		assertEquals("shop_batch", value(view("DEV", "batch", null), "database.user"));
		// A module with no requirement rows fails with a ConfigurationException rather than
		// returning an empty view.
		try {
			sHub.getConfigurationView(new RequestorContext(new Context("DEV", "nobody", "web1", "jvm1"), "1.0", null));
			fail("a view for an unknown module");
		} catch (ConfigurationException expected) {
			assertTrue(expected.getMessage().startsWith("Invalid request. No requirements defined for module:"));
		}
	}

	@Test
	public void moduleRequirementsAreReadPerBuildAndAllBuilds() {
		ModuleRequirements any = sHub.getModuleRequirements(new Module("shop", "1.0", null));
		assertEquals(2, any.getResources().size());
		ModuleRequirements build7 = sHub.getModuleRequirements(new Module("shop", "1.0", "7"));
		ResourceDescriptor database = build7.getResources().get(0);
		assertEquals("database", database.getName());
		// The descriptor comes back without a build even though build 7 was asked for.
		assertNull(database.getBuild());
		AttributeValueOverride override = database.getOverrides().get(0);
		assertEquals("poolSize", override.getAttribute());
		assertEquals("50", override.getValue());

		// The upper-case "SHOP" finds the module too, and the builds come back as "*" first, then
		// "7".
		List<ModuleRequirements> all = sHub.getModuleRequirementsAllBuilds(new Module("SHOP", "1.0", null));
		assertEquals(2, all.size());
		assertEquals("*", all.get(0).getModule().getBuild());
		assertEquals(2, all.get(0).getResources().size());
		assertEquals("7", all.get(1).getModule().getBuild());
		assertEquals(1, all.get(1).getResources().size());

		// The demo data holds two modules; cart and till, added by other tests, are deleted again
		// before those tests end.
		assertEquals(2, sHub.getModules().size());
		// Lists the modules that require the resource "orders"; the name comes back as "SHOP".
		List<ModuleRequirements> users = sHub.getDependencies(new ResourceDescriptor("orders", null));
		assertEquals(1, users.size());
		assertEquals("SHOP", users.get(0).getModule().getName());
	}

	@Test
	public void configureModuleRequirementsDryRunThenCommitThenDelete() {
		Module cart = new Module("cart", "2.0", null);
		ModuleRequirements wanted = new ModuleRequirements(cart);
		wanted.getResources().add(new ResourceDescriptor("database", "1.0"));
		// The dry run reports the planned CREATE with isApplied false and writes nothing, which
		// the failing read below confirms.
		List<ModuleRequirementAction> dryRun = sHub.configureModuleRequirements(wanted, false);
		assertEquals(ModuleRequirementAction.Action.CREATE, dryRun.get(0).getAction());
		assertFalse(dryRun.get(0).isApplied());
		try {
			sHub.getModuleRequirements(cart);
			fail("a dry run wrote a requirement");
		} catch (ConfigurationException expected) {
		}

		// The same request with true commits the CREATE, after which the read succeeds.
		assertTrue(sHub.configureModuleRequirements(wanted, true).get(0).isApplied());
		assertEquals("database", sHub.getModuleRequirements(cart).getResources().get(0).getName());

		// the same again is EXISTING; a resource no longer wanted is deleted
		List<ModuleRequirementAction> again = sHub.configureModuleRequirements(wanted, false);
		assertEquals(ModuleRequirementAction.Action.EXISTING, again.get(0).getAction());
		// Replacing the whole list yields two actions in order: CREATE for the new orders row,
		// then DELETE for the database row that is no longer wanted.
		wanted.setResources(Collections.singletonList(new ResourceDescriptor("orders", "2.0")));
		List<ModuleRequirementAction> replace = sHub.configureModuleRequirements(wanted, true);
		assertEquals(ModuleRequirementAction.Action.CREATE, replace.get(0).getAction());
		assertEquals(ModuleRequirementAction.Action.DELETE, replace.get(1).getAction());
		assertEquals("orders", sHub.getModuleRequirements(cart).getResources().get(0).getName());

		// After deletion, the module reads as unknown again.
		sHub.deleteModuleRequirements(cart);
		try {
			sHub.getModuleRequirements(cart);
			fail("requirements survived their deletion");
		} catch (ConfigurationException expected) {
		}
	}

	@Test
	public void resourcesByDescriptorAndQualification() {
		// A lookup by name and version gives the resource with its type and its three attributes.
		Resource database = sHub.getResource(new ResourceDescriptor("database", "1.0"));
		assertEquals("jdbc", database.getDescriptor().getType());
		assertEquals(3, database.getAttributes().size());
		assertEquals(3, sHub.getResource(new ResourceDescriptor("database", "1.0"), true).getAttributes().size());
		// Build "99" has no rows, and that gives an empty attribute list rather than an exception.
		assertTrue(sHub.getResource(new ResourceDescriptor("database", "1.0", null, "99"), true).getAttributes().isEmpty());
		// An unknown resource name throws, unlike an unknown build.
		try {
			sHub.getResource(new ResourceDescriptor("queue", "1.0"));
			fail("an unknown resource");
		} catch (ConfigurationException expected) {
			assertTrue(expected.getMessage().startsWith("Invalid request. Resource not available:"));
		}
		// The descriptor of orders is listed with type "service" and build "*".
		assertTrue(sHub.getResourceDescriptors().contains(new ResourceDescriptor("orders", "2.0", "service", "*")));
		// Only a lower bound is checked, because other tests add rows with further contexts.
		assertTrue(sHub.getAllUniqueContexts().size() >= 4);

		// Only the name is set, so the query matches every row of orders.
		QualifiedResourceDescriptor orders = new QualifiedResourceDescriptor();
		orders.setName("orders");
		// true expands $CRS macros in stored values; false returns the stored text unchanged.
		List<ResourceData> expanded = sHub.getResourcesByQualification(orders, true);
		assertEquals("http://localhost:9090/orders-2.0-15/ws", expanded.get(0).getAttributeValue());
		assertEquals("$CRS{service.defaultBaseUrl}/orders-2.0-$CRS{service.currentBuild}/ws",
				sHub.getResourcesByQualification(orders, false).get(0).getAttributeValue());
	}

	@Test
	public void unresolvedMacroAndDeletedResourceData() throws Exception {
		// The row is written straight through the DAO bean "configurationDao", bypassing the hub,
		// with "*" in the environment, module, server and JVM columns.
		ResourceData broken = new ResourceData();
		broken.setResourceName("broken");
		broken.setResourceVersion("1.0");
		broken.setResourceType("jdbc");
		broken.setAttribute("url");
		broken.setAttributeValue("$CRS{no.such.macro}/x");
		broken.setEnvironment("*");
		broken.setModule("*");
		broken.setServer("*");
		broken.setJvm("*");
		IConfigurationDataDAO dao = (IConfigurationDataDAO) CRSServiceFinder.getObject("configurationDao");
		dao.createResourceData(broken);
		QualifiedResourceDescriptor query = new QualifiedResourceDescriptor();
		query.setName("broken");
		// Expansion throws on a macro it cannot resolve, while the unexpanded read still works;
		// its rows are passed to deleteResourceData to remove the test row.
		try {
			sHub.getResourcesByQualification(query, true);
			fail("an unknown macro was left in a value");
		} catch (ConfigurationException expected) {
			assertTrue(expected.getMessage().startsWith("Unresolved Macro found in resource value:"));
		}
		sHub.deleteResourceData(sHub.getResourcesByQualification(query, false));
		assertTrue(sHub.getResourcesByQualification(query, false).isEmpty());
	}

	@Test
	public void configureServicesDryRunThenCommit() {
		ServiceDefinitions definitions = new ServiceDefinitions();
		definitions.getServices().add(new ServiceDefinition("billing", "3.0", "billing", null));
		// Build "4" and server id 1 are given; the dry run already shows the base URL resolved
		// from server 1 but stores nothing, as the null read confirms.
		List<ServiceAction> dryRun = sHub.configureServices(definitions, "4", 1L, false);
		assertEquals(ServiceAction.Action.CREATE, dryRun.get(0).getAction());
		assertEquals("http://localhost:9090", dryRun.get(0).getServiceData().getDefaultBaseUrl());
		assertFalse(dryRun.get(0).isApplied());
		assertNull(sHub.getServiceData(new ResourceDescriptor("billing", "3.0")));

		// Committing stores the service with current build 4.
		assertTrue(sHub.configureServices(definitions, "4", 1L, true).get(0).isApplied());
		ServiceData billing = sHub.getServiceData(new ResourceDescriptor("billing", "3.0"));
		assertEquals("4", billing.getCurrentBuild());
		assertEquals("http://localhost:9090", billing.getDefaultBaseUrl());
		// Asking for build "3" still returns the service, showing its current build 4.
		assertEquals("4", sHub.getServiceData(new ResourceDescriptor("billing", "3.0", null, "3")).getCurrentBuild());
		QualifiedResourceDescriptor rows = new QualifiedResourceDescriptor();
		rows.setName("billing");
		// The commit also created two endpoint rows for billing, each expanding to base URL +
		// /billing-3.0-4.
		List<ResourceData> endpoints = sHub.getResourcesByQualification(rows, true);
		assertEquals(2, endpoints.size());
		assertEquals("http://localhost:9090/billing-3.0-4", endpoints.get(0).getAttributeValue());
		assertEquals("http://localhost:9090/billing-3.0-4", endpoints.get(1).getAttributeValue());

		// a new build updates the service, keeping its server; a module pinned to build 4 keeps its URL
		Module till = new Module("till", "1.0", null);
		// Module till pins billing to build 4, so the next build must not change till's endpoint.
		ModuleRequirements pinned = new ModuleRequirements(till);
		pinned.getResources().add(new ResourceDescriptor("billing", "3.0", null, "4"));
		sHub.configureModuleRequirements(pinned, true);
		// A new build with a null server id gives UPDATE and keeps the existing server, which is
		// why getServers still counts 1.
		List<ServiceAction> update = sHub.configureServices(definitions, "5", null, true);
		assertEquals(ServiceAction.Action.UPDATE, update.get(0).getAction());
		assertEquals("5", sHub.getServiceData(new ResourceDescriptor("billing", "3.0")).getCurrentBuild());
		assertEquals(2, sHub.getAllServices().size());
		assertEquals(1, sHub.getServers().size());
		// The view for till still resolves to build 4, although the service's current build is now
		// 5.
		ConfigurationView tillView = sHub.getConfigurationView(new RequestorContext(new Context("DEV", "till", "web1", "jvm1"), "1.0", null));
		assertEquals("http://localhost:9090/billing-3.0-4", value(tillView, "billing.endpointURL"));
		sHub.deleteModuleRequirements(till);
		// a definition naming its own new build updates the service too
		definitions.getServices().get(0).setCurrentBuild("6");
		assertEquals(ServiceAction.Action.UPDATE, sHub.configureServices(definitions, null, null, true).get(0).getAction());
		assertEquals("6", sHub.getServiceData(new ResourceDescriptor("billing", "3.0")).getCurrentBuild());

		// Deleting the service also removes its endpoint rows, as the empty read below shows.
		sHub.deleteService(billing);
		assertNull(sHub.getServiceData(new ResourceDescriptor("billing", "3.0")));
		assertTrue(sHub.getResourcesByQualification(rows, false).isEmpty());
		// Billing is new again, so configuring it without a server id fails even as a dry run.
		try {
			sHub.configureServices(definitions, "1", null, false);
			fail("a new service without a server");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().startsWith("Base URL (server id) not specified."));
		}
	}

	@Test
	public void qualifiedServicesForOneContext() {
		// Only the environment is set; the module, server and JVM are null.
		Context prod = new Context("PROD", null, null, null);
		QualifiedServices wanted = new QualifiedServices();
		wanted.setContext(prod);
		// Arguments are name, version and build; legacy has no build but a fixed URL override.
		wanted.getServices().add(new ServiceResourceDescriptor("orders", "2.0", "15"));
		ServiceResourceDescriptor legacy = new ServiceResourceDescriptor("legacy", "1.0", null);
		legacy.setUrlOverride("http://localhost:7070/legacy");
		wanted.getServices().add(legacy);
		// The result is copied to a list so that the actions can be read by index.
		List<ServiceAction> dryRun = new ArrayList<ServiceAction>(sHub.configureQualifiedServices(wanted, false));
		assertEquals(ServiceAction.Action.CREATE, dryRun.get(0).getAction());
		assertTrue(sHub.getQualifiedServices(prod).getServices().isEmpty());

		sHub.configureQualifiedServices(wanted, true);
		// The services are read back with legacy ahead of orders, the reverse of the order in
		// which they were added.
		QualifiedServices read = sHub.getQualifiedServices(prod);
		assertEquals(2, read.getServices().size());
		assertEquals("legacy", read.getServices().get(0).getName());
		assertEquals("http://localhost:7070/legacy", read.getServices().get(0).getUrlOverride());
		assertEquals("orders", read.getServices().get(1).getName());
		assertEquals("15", read.getServices().get(1).getBuild());

		// the same again is EXISTING; a service left out is deleted
		wanted.getServices().remove(legacy);
		// orders is unchanged (EXISTING) and legacy, left out, is deleted.
		List<ServiceAction> replace = new ArrayList<ServiceAction>(sHub.configureQualifiedServices(wanted, true));
		assertEquals(ServiceAction.Action.EXISTING, replace.get(0).getAction());
		assertEquals(ServiceAction.Action.DELETE, replace.get(1).getAction());
		assertEquals(1, sHub.getQualifiedServices(prod).getServices().size());
		// Committing an empty list removes the remaining service, leaving PROD with none.
		wanted.getServices().clear();
		sHub.configureQualifiedServices(wanted, true);
	}

	@Test
	public void serviceAvailabilityAgainstALocalService() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ping", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The length 2 matches the two bytes of "OK".
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("OK".getBytes());
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			ServiceDefinitions definitions = new ServiceDefinitions();
			definitions.getServices().add(new ServiceDefinition("ping-rest", "1.0", "ping", null));
			// Registers ping-rest, committed, on server 1 with build 1, so that the hub can test
			// its availability.
			sHub.configureServices(definitions, "1", 1L, true);
			ResourceDescriptor rest = new ResourceDescriptor("ping-rest", "1.0");
			// The reported test URL differs by outcome: the live check shows base + /ping, and the
			// failing one shows base + /gone/jsp/config.jsp. Only /ping has a handler, so other
			// paths get a 404.
			ServiceTestResult running = sHub.testServiceAvailability(rest, base);
			assertEquals(ServiceTestResult.Indicator.RUNNING, running.getIndicator());
			assertEquals(base + "/ping", running.getTestUrl());
			ServiceTestResult down = sHub.testServiceAvailability(rest, base + "/gone");
			assertEquals(ServiceTestResult.Indicator.UNAVAILABLE, down.getIndicator());
			assertEquals(base + "/gone/jsp/config.jsp", down.getTestUrl());
			sHub.deleteService(sHub.getServiceData(rest));
		} finally {
			// Stops the server even when an assertion has failed.
			server.stop(0);
		}
	}

	@Test
	public void snapshotsDiagnosticsAndTheDatabaseTest() throws Exception {
		// Build 12 is used nowhere else in this class, so only these two snapshots exist for it.
		ConfigurationView view = view("DEV", "jvm1", "12");
		Long first = sHub.createConfigurationViewSnapshot(view);
		Long second = sHub.createConfigurationViewSnapshot(view);
		assertTrue(second > first);
		// With a limit of 1, only the newest snapshot comes back; a null limit returns both.
		List<ViewSnapshotData> recent = sHub.getRecentViewSnapshot(new Module("shop", "1.0", "12"), 1);
		assertEquals(1, recent.size());
		assertEquals(second, recent.get(0).getId());
		assertEquals(2, sHub.getRecentViewSnapshot(new Module("shop", "1.0", "12"), null).size());
		// Checks through plain JDBC how many value rows were stored under the second snapshot's
		// key.
		Connection connection = DriverManager.getConnection(sUrl, "sa", "");
		Statement count = connection.createStatement();
		java.sql.ResultSet rows = count.executeQuery("SELECT COUNT(*) FROM CONFIG_SNAPSHOT_VALUE WHERE SNAPSHOT_KEY = " + second);
		rows.next();
		assertEquals(4, rows.getInt(1));
		connection.close();

		// Diagnostics return the candidate values per attribute; the cast relies on url being a
		// DiagnosticAttribute, with the DEV URL selected out of two values.
		List<Resource> diagnostics = sHub.getDiagnosticResources(new Module("shop", "1.0", null),
				new RequestorContext(new Context("DEV", "shop", "web1", "jvm1"), "1.0", null));
		assertEquals(2, diagnostics.size());
		for (Resource resource : diagnostics) {
			for (com.synetec.crs.hub.value.Attribute attribute : resource.getAttributes()) {
				if (attribute.getName().equals("url")) {
					DiagnosticAttribute url = (DiagnosticAttribute) attribute;
					assertEquals("jdbc:postgresql://db-dev/shop", url.getSelectedValue().getValue());
					assertEquals(2, url.getValues().size());
				}
			}
		}
		IConfigurationDataDAO dao = (IConfigurationDataDAO) CRSServiceFinder.getObject("configurationDao");
		assertEquals("3", dao.runTest());
	}
}
