/*
 * Static entry point to the logging system. On first use it creates one LogManagerImpl, which
 * loads ulogger.properties and builds the console and/or file appenders that the config enables.
 * Each logger starts at the config's current level and is kept in a list, so setLevel changes the
 * config and every existing logger together. Loggers hand their finished messages back through
 * append, which passes each one to every registered appender in list order.
 */
package com.meltafen.uutils.logging;

import com.meltafen.uutils.logging.appender.Appender;
import com.meltafen.uutils.logging.appender.ConsoleAppender;
import com.meltafen.uutils.logging.appender.FileAppender;

import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;

public class LogManager {

	private static final String JJLOGGER_PROPERTIES_FILENAME = "ulogger.properties";
	private static LogManagerImpl instance;

	public static LogManagerImpl getInstance() {
		if (instance == null) {
			instance = new LogManagerImpl();
		}
		return instance;
	}

	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getSimpleName());
	}

	public static Logger getLogger(String name) {
		return getInstance().getLogger(name);
	}

	/**
	 * Get Logger for class from which is called
	 */
	public static Logger getLogger() {
		// Index 2 of the stack trace is the caller: 0 is getStackTrace and 1 is this method. The
		// package is stripped, so "com.x.Foo" becomes "Foo", while a nested class keeps its
		// "Outer$Inner" form.
		String classname = Thread.currentThread().getStackTrace()[2].getClassName();
		int dotIndex = classname.lastIndexOf('.');
		if (dotIndex != -1) {
			classname = classname.substring(dotIndex + 1);
		}
		return getLogger(classname);
	}

	public static void setLevel(Logger.LoggerLevel level) {
		getInstance().setLevel(level);
	}

	public static class LogManagerImpl {
		private List<Logger> loggers;
		private List<Appender> appenders;
		private Config config;

		public LogManagerImpl() {
			loggers = new LinkedList<>();
			appenders = new LinkedList<>();
			config = new Config();
			config.load(JJLOGGER_PROPERTIES_FILENAME);
			// add appenders enabled in the configuration
			if (config.isConsoleAppender()) {
				appenders.add(new ConsoleAppender(config));
			}
			if (config.isFileAppender()) {
				try {
					// If the file appender cannot be created, only a warning is printed. Logging
					// then goes to the console if it is configured, and otherwise goes nowhere.
					appenders.add(new FileAppender(config));
				} catch (FileNotFoundException e) {
					System.err.println("WARN! FileAppender not created: " + e.getMessage());
				}
			}
		}

		private Logger getLogger(String name) {
			// Each call creates and stores a new Logger, even for a name already in use.
			Logger logger = new Logger(name, config.getLogLevel());
			loggers.add(logger);
			return logger;
		}

		private void setLevel(Logger.LoggerLevel level) {
			config.setLogLevel(level);
			for (Logger logger : loggers) {
				logger.setLevel(level);
			}

		}

		public void append(String loggerName, long logTime, Logger.LoggerLevel level, String msg) {
			for (Appender appender : appenders) {
				appender.append(loggerName, logTime, level, msg);
			}
		}

		public void addAppender(Appender appender) {
			appenders.add(appender);

		}
	}
}
