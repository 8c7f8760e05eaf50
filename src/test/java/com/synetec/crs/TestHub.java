package com.synetec.crs;

import com.synetec.crs.hub.svc.api.CRSServiceFinder;

import java.io.FileReader;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.tools.RunScript;

/**
 * The hub as the tests run it: an in-memory database loaded with the README's demo data, and the
 * hub web app (src/main/webapp) in Jetty on loopback.
 */
public class TestHub {

	/**
	 * Points the hub at a new in-memory database holding the demo data; returns its JDBC URL.
	 */
	public static String useDemoDatabase(String name) throws Exception {
		String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
		System.setProperty("crs.jdbc.url", url);
		CRSServiceFinder.clear();
		CRSServiceFinder.initApplicationContext();
		Connection connection = DriverManager.getConnection(url, "sa", "");
		RunScript.execute(connection, new FileReader("examples/hub-demo-data.sql"));
		connection.close();
		return url;
	}

	/**
	 * Starts the hub web app on a free loopback port; returns its base URL, the crs.hub.url.
	 */
	public static String start(Server server) throws Exception {
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext hub = new WebAppContext("src/main/webapp", "/");
		hub.setParentLoaderPriority(true);
		server.setHandler(hub);
		server.start();
		return "http://127.0.0.1:" + connector.getLocalPort();
	}
}
