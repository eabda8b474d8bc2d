package com.meltafen.uutils.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltafen.uutils.logging.appender.Appender;
import com.meltafen.uutils.logging.appender.FileAppender;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks the logging library: filling message placeholders, handling a trailing throwable,
 * filtering by logger level, and a FileAppender configured from a properties file. capture adds a
 * lambda appender to the shared LogManager that records the logger name and message. Appenders are
 * never removed, so each test's list sees only records logged after it registered.
 */
class LoggingTest {

	private static List<String> capture() {
		List<String> lines = new ArrayList<>();
		Appender appender = (loggerName, logTime, level, msg) -> lines.add(loggerName + " " + msg);
		LogManager.getInstance().addAppender(appender);
		return lines;
	}

	@Test
	void placeholdersFillInOrderAndTrailingThrowableIsAStackTrace() {
		List<String> lines = capture();
		Logger log = LogManager.getLogger("fmt");
		log.setLevel(Logger.LoggerLevel.TRACE);
		// A null argument fills its placeholder as the text null.
		log.info("a {} b {}", 1, null);
		assertEquals("fmt a 1 b null", lines.get(0));
		// A throwable as the last argument fills no placeholder: the second {} stays literal and
		// the stack trace follows on new lines.
		log.error("x {} y {}", 2, new IllegalStateException("boom"));
		// The entry is split on the platform line separator to check the message, the exception
		// line and the first stack frame.
		String[] parts = lines.get(1).split(System.lineSeparator());
		assertEquals("fmt x 2 y {}", parts[0]);
		assertEquals("java.lang.IllegalStateException: boom", parts[1]);
		assertTrue(parts[2].trim().startsWith("at "));
	}

	@Test
	void loggerLevelDropsLowerRecords() {
		List<String> lines = capture();
		Logger log = LogManager.getLogger("lvl");
		// With WARN set, the info call is dropped and only the warn call reaches the appender.
		log.setLevel(Logger.LoggerLevel.WARN);
		log.info("dropped");
		log.warn("kept");
		assertEquals(List.of("lvl kept"), lines);
	}

	@Test
	void fileAppenderFromPropertiesWritesItsLevel() throws Exception {
		Config config = new Config();
		config.load("test-ulogger.properties");
		assertTrue(config.isFileAppender());
		FileAppender appender = new FileAppender(config);
		// Only the WARN record is written, ending with its level letter W, the logger name and the
		// message.
		appender.append("file", 0, Logger.LoggerLevel.INFO, "dropped");
		appender.append("file", 0, Logger.LoggerLevel.WARN, "written");
		List<String> lines = Files.readAllLines(Path.of("test-ulogger.log"));
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).endsWith(" W file written"));
	}
}
