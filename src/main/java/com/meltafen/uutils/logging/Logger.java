/*
 * A named logger that filters messages by level and formats them before passing them to
 * LogManager's appenders. Each public level method feeds into log. That method drops messages
 * below this logger's threshold. Otherwise it fills the "{}" placeholders of a leading String from
 * the remaining arguments, or it joins all the arguments when there is no leading String. A
 * trailing Throwable, when at least one other argument comes before it, is added as a stack trace
 * on a new line.
 */
package com.meltafen.uutils.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	public enum LoggerLevel {
		/**
		 * The order of declaration is the severity order used by pass. toString gives the short
		 * tag, and INFO has an empty one.
		 */
		TRACE("T"), DEBUG("D"), INFO(""), WARN("W"), ERROR("ERR");

		final String txt;

		private LoggerLevel(String txt) {
			this.txt = txt;
		}

		public boolean pass(LoggerLevel level) {
			// A message passes when its level is at or above the threshold: a WARN threshold
			// passes ERROR and WARN but drops INFO.
			return this.ordinal() <= level.ordinal();
		}

		@Override
		public String toString() {
			return txt;
		}
	}

	private String loggerName;
	private LoggerLevel level;

	/**
	 * Only this package can construct a Logger; LogManagerImpl creates them so that it can track
	 * them for later level changes.
	 */
	Logger(String loggerName, LoggerLevel level) {
		this.loggerName = loggerName;
		setLevel(level);
	}

	public void trace(String msg) {
		log(LoggerLevel.TRACE, msg);
	}

	public void trace(Object... obj) {
		log(LoggerLevel.TRACE, obj);
	}

	public void debug(String msg) {
		log(LoggerLevel.DEBUG, msg);
	}

	public void debug(Object... obj) {
		log(LoggerLevel.DEBUG, obj);
	}

	public void info(String msg) {
		log(LoggerLevel.INFO, msg);
	}

	public void info(Object... obj) {
		log(LoggerLevel.INFO, obj);
	}

	public void warn(String msg) {
		log(LoggerLevel.WARN, msg);
	}

	public void warn(Object... obj) {
		log(LoggerLevel.WARN, obj);
	}

	public void error(String msg) {
		log(LoggerLevel.ERROR, msg);
	}

	public void error(Object... objs) {
		log(LoggerLevel.ERROR, objs);
	}

	private void log(LoggerLevel level, Object... objs) {
		if (!this.level.pass(level))
			return;
		if (objs == null || objs.length == 0)
			return;
		// A leading String serves as both the template and params[0], which is why placeholders
		// are filled from index 1. A null String message fails instanceof, so info((String) null)
		// logs the text "null".
		if (objs[0] instanceof String)
			logFormatted(level, (String) objs[0], objs);
		else
			logFormatted(level, null, objs);
	}

	private enum State {
		COPY, PARAM_START
	}

	/**
	 * Format: a String message with {} blocks replaced by the following args in
	 * order; without a String message all args are concatenated. A last Throwable
	 * is printed as a stacktrace and never fills a {} block.
	 *
	 * @param msg
	 * @param params
	 */
	private void logFormatted(LoggerLevel level, String msg, Object[] params) {
		boolean logException = false;
		// isLastException needs more than one argument, so a lone Throwable is printed through its
		// toString without a stack trace.
		if (isLastException(0, params)) {
			logException = true;
		}

		StringBuilder sb = new StringBuilder();
		if (msg != null) {
			State state = State.COPY;
			int paramId = 1;
			for (int i = 0; i < msg.length(); i++) {
				char c = msg.charAt(i);
				// A '{' is held back until the next char; a following char other than '}' is
				// copied after it.
				if (c == '{') {
					// For "{{}" the first '{' is written out as literal text and the second one
					// opens a placeholder.
					if (state == State.PARAM_START)
						sb.append('{');
					state = State.PARAM_START;
					continue;
				}
				if (state == State.PARAM_START) {
					if (c == '}') {
						// With a trailing Throwable, placeholders never take the last argument.
						// For error("a {} b {}", x, ex), params has length 3: the first {} uses x,
						// and the second finds 2 + 1 >= 3, so it stays as a literal "{}".
						if (logException && paramId + 1 >= params.length)
							sb.append("{}");
						else if (paramId < params.length) {
							sb.append(paramToString(params[paramId]));
							paramId++;
						} else
							sb.append("{}");
						state = State.COPY;
						continue;
					} else {
						sb.append('{');
						state = State.COPY;
					}
				}
				sb.append(c);
			}
			// A template ending in '{' still writes that held-back brace.
			if (state == State.PARAM_START)
				sb.append('{');
		} else { // Object... params and no String first ...
			for (int paramId = 0; paramId < params.length; paramId++) {
				if (logException && paramId + 1 == params.length) { // last param will be Throwable
					continue;
				}
				sb.append(paramToString(params[paramId]));
			}
		}
		if (logException) {
			Throwable t = (Throwable) params[params.length - 1];
			sb.append(System.lineSeparator());
			sb.append(getStackTraceAsString(t));
		}
		// The timestamp is taken when formatting ends, not when the level method was called.
		LogManager.getInstance().append(loggerName, System.currentTimeMillis(), level, sb.toString());
	}

	private static String getStackTraceAsString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private boolean isLastException(int firstParamId, Object[] params) {
		return params[params.length - 1] instanceof Throwable && params.length > 1;
	}

	/**
	 * Object to string, "null" for null
	 *
	 * @param o
	 */
	private String paramToString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString();
	}

	public String getLoggerName() {
		return loggerName;
	}

	public void setLevel(LoggerLevel level) {
		this.level = level;
	}
}
