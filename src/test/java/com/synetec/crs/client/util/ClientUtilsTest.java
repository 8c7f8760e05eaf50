/*
 * Checks ClientUtils against a small in-memory view and a temporary folder. It covers attribute
 * lookup by a name that joins resource and attribute, required and optional values through
 * AttributeValues, and the order in which version data files are searched.
 */
package com.synetec.crs.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.synetec.crs.client.value.AttributeValues;
import com.synetec.crs.client.value.AttributeView;
import com.synetec.crs.client.value.ConfigurationView;
import com.synetec.crs.client.value.ResourceView;
import com.synetec.crs.exception.ConfigurationException;
import com.synetec.crs.exception.InvalidUsageException;
import com.synetec.crs.hub.value.ResourceDescriptor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientUtilsTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Builds a view with one resource Db holding Url set and user blank (two spaces), both with
	 * null contexts; each test gets a fresh copy.
	 */
	private static ConfigurationView view() {
		ConfigurationView view = new ConfigurationView();
		ResourceView db = new ResourceView(new ResourceDescriptor("Db", "1", null, "1"));
		db.getAttributes().add(new AttributeView("Url", "jdbc:x", null));
		db.getAttributes().add(new AttributeView("user", "  ", null));
		view.getResources().add(db);
		return view;
	}

	@Test
	public void mergedResourceAttributeNameLookup() {
		ConfigurationView view = view();
		// Lookup ignores case, outer spaces and one dot or underscore between resource and
		// attribute. A double underscore or an unknown resource gives null, and an empty name is
		// refused with InvalidUsageException.
		assertEquals("jdbc:x", ClientUtils.getAttribute(view, "dburl").getValue());
		assertEquals("jdbc:x", ClientUtils.getAttribute(view, " DB.URL ").getValue());
		assertEquals("jdbc:x", ClientUtils.getAttribute(view, "db_url").getValue());
		assertNull(ClientUtils.getAttribute(view, "db__url"));
		assertNull(ClientUtils.getAttribute(view, "queueurl"));
		try {
			ClientUtils.getAttribute(view, "");
			fail("an empty name was looked up");
		} catch (InvalidUsageException expected) {
		}
	}

	@Test
	public void requiredAndOptionalAttributeValues() {
		AttributeValues values = new AttributeValues(view());
		assertEquals("jdbc:x", values.getValue("db.url", true));
		// A blank value counts as missing: optional gives null and required throws, as for
		// db.password, which does not exist at all.
		assertNull(values.getValue("db.user", false));
		assertNull(values.getValue("db.password", false));
		try {
			values.getValue("db.user", true);
			fail("a blank required value was accepted");
		} catch (ConfigurationException expected) {
			assertEquals("No value configured for required resource attribute:db.user", expected.getMessage());
		}
	}

	private void write(String name, String version, String build) throws IOException {
		FileWriter out = new FileWriter(new File(mFolder.getRoot(), name));
		out.write("version=" + version + "\nbuild=" + build + "\n");
		out.close();
	}

	/**
	 * Each file written outranks the ones before it: .local alone gives build LOCAL, adding
	 * versiondata.txt gives 10, and the file named after the lower-cased local server then wins.
	 * With no file at all, the error names the .local path, the last one tried.
	 */
	@Test
	public void versionDataIsLookedUpServerSpecificThenGenericThenLocal() throws IOException {
		String dir = mFolder.getRoot().getPath();
		try {
			ClientUtils.getVersionData(dir);
			fail("no version data file exists yet");
		} catch (ConfigurationException expected) {
			assertEquals("Unable to locate any flavor of the version data file located here:" + dir
					+ "/versiondata.txt.local", expected.getMessage());
		}
		write("versiondata.txt.local", "0.1", "LOCAL");
		assertEquals("LOCAL", ClientUtils.getBuildNumber(dir));
		write("versiondata.txt", "1.0", "10");
		// A trailing slash on the directory is accepted.
		assertEquals("10", ClientUtils.getBuildNumber(dir + "/"));
		write("versiondata.txt." + ClientUtils.getLocalServerName().toLowerCase(), "1.1", "11");
		// The path of versiondata.txt itself is also accepted, and the server-named file beside it
		// still wins, giving 1.1.
		assertEquals("1.1", ClientUtils.getVersionNumber(dir + "/versiondata.txt"));
		try {
			ClientUtils.getVersionData(null);
			fail("a null path was looked up");
		} catch (InvalidUsageException expected) {
		}
	}
}
