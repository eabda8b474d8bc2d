/*
 * Holds logging settings read from a properties resource on the classpath, and falls back to
 * console-only output when that resource is missing or cannot be read. Until load runs, level is
 * null and every property lookup finds nothing. The appender checks test whether the "appenders"
 * value contains "console" or "file" as substrings, so one value such as "console,file" turns on
 * both. The resolved level can be replaced later through setLogLevel.
 */
package com.meltafen.uutils.logging;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

public class Config {
	private static final String CONFIG_LEVEL_PROPERTY = "level";
	private static final String CONFIG_APPENDERS_PROPERTY = "appenders";
	private static final String CONFIG_APPENDERS_CONSOLE_VALUE = "console";
	private static final String CONFIG_APPENDERS_FILE_VALUE = "file";

	private Properties properties;
	private Logger.LoggerLevel level;

	public Config() {
		properties = new Properties();
	}

	public void load(String filename) {
		// The file name is looked up through the class loader, so it is a classpath resource path,
		// not a filesystem path.
		try (InputStream input = getClass().getClassLoader().getResourceAsStream(filename)) {
			if (input == null) {
				throw new FileNotFoundException("File does not exist");
			}
			Properties prop = new Properties();
			prop.load(input);
			properties = prop;

		} catch (Exception e) {
			System.err.println("WARN! jjLogger config " + filename + " problem: '" + e.getMessage()
					+ "'. Using default console logging.");
			properties = new Properties();
			properties.setProperty(CONFIG_APPENDERS_PROPERTY, CONFIG_APPENDERS_CONSOLE_VALUE);
		}
		// If the level is missing or not a constant name (for example "verbose"), the level falls
		// back to TRACE, which lets every message through.
		level = getLevelProperty(CONFIG_LEVEL_PROPERTY);
		if (level == null) {
			level = Logger.LoggerLevel.TRACE;
		}
	}

	public boolean isConsoleAppender() {
		if (properties.containsKey(CONFIG_APPENDERS_PROPERTY)) {
			// A substring test, so any value that contains "console" enables the console appender.
			return properties.getProperty(CONFIG_APPENDERS_PROPERTY).contains(CONFIG_APPENDERS_CONSOLE_VALUE);
		}
		return false;
	}

	public boolean isFileAppender() {
		if (properties.containsKey(CONFIG_APPENDERS_PROPERTY)) {
			return properties.getProperty(CONFIG_APPENDERS_PROPERTY).contains(CONFIG_APPENDERS_FILE_VALUE);
		}
		return false;
	}

	public String getProperty(String propertyName) {
		return properties.getProperty(propertyName);
	}

	/**
	 * @param propertyName
	 * @return level name or null if not set or wrong value
	 */
	public Logger.LoggerLevel getLevelProperty(String propertyName) {
		try {
			String value = properties.getProperty(propertyName);
			// The lookup is case-insensitive, so "warn" gives WARN. A missing key makes valueOf
			// throw, and that ends in null.
			return Logger.LoggerLevel.valueOf(value != null ? value.toUpperCase() : value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * false if exception for parsing
	 *
	 * @param propertyName
	 */
	public boolean getBooleanProperty(String propertyName) {
		try {
			String value = properties.getProperty(propertyName);
			// The result is true only for "true" in any letter case; a missing key or any other
			// text gives false.
			return Boolean.valueOf(value);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isProperty(String propertyName) {
		String value = properties.getProperty(propertyName);
		// A value made only of whitespace counts as not set.
		return value != null && value.trim().length() > 0;
	}

	public Logger.LoggerLevel getLogLevel() {
		return level;
	}

	public void setLogLevel(Logger.LoggerLevel level) {
		this.level = level;
	}
}
