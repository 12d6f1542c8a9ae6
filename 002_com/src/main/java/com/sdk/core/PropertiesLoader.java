package com.sdk.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesLoader {

	/**
	 * Reads the stream as UTF-8 properties and closes it.
	 */
	public static Properties load(InputStream in) throws IOException {
		Properties properties = new Properties();
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		return properties;
	}
}
