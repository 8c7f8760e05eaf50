package com.synetec.crs.config;

import com.synetec.appintegrity.version.PropertyBasedVersionData;

import java.io.IOException;

public class CRSVersionData extends PropertyBasedVersionData {
	private static final long serialVersionUID = 1L;
	private static final String FILE_NAME = "crs-versiondata.txt";
	private static CRSVersionData INSTANCE;

	/**
	 * Default constructor that attempts to instantiate CRSVersionData.
	 * 
	 * @throws IOException if the version data file cannot be loaded
	 */
	private CRSVersionData() throws IOException {
		super();
		load(FILE_NAME);
	}

	/**
	 * Returns an instance of CRSVersionData.
	 * 
	 * @return CRSVersionData relevant version data for CRS
	 */
	public static CRSVersionData getInstance() {
		// Created on first call. If loading fails the exception is rethrown unchecked and INSTANCE
		// stays null, so a later call tries loading again.
		if (null == INSTANCE) {
			try {
				INSTANCE = new CRSVersionData();
			} catch (IOException e) {
				throw new RuntimeException("IOException while instantiating CRSVersionData", e);
			}
		}
		return INSTANCE;
	}
}
