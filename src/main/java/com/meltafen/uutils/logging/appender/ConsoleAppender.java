/*
 * Prints log records to standard output, or to standard error for ERROR records, once they pass a
 * threshold level that the constructor reads from configuration. Each line holds the time, the
 * level text, the logger name and the message.
 */
package com.meltafen.uutils.logging.appender;

import com.meltafen.uutils.logging.Config;
import com.meltafen.uutils.logging.Logger;

/**
 * Appender implementation to write log records to the console
 * 
 * @see Appender
 **/

public class ConsoleAppender implements Appender {

 private final static String CONFIG_CONSOLE_APPENDER_PROPERTY_PREFIX    = "console.";
 private final static String CONFIG_CONSOLE_APPENDER_LOGLEVEL_PROPERTY  = CONFIG_CONSOLE_APPENDER_PROPERTY_PREFIX+"level";
 private Logger.LoggerLevel level;

 public ConsoleAppender(Config config) {
  // The "console.level" property takes precedence, and the general log level of the configuration
  // is used when it is absent.
  level = config.getLevelProperty(CONFIG_CONSOLE_APPENDER_LOGLEVEL_PROPERTY);
  if(level==null)
   level = config.getLogLevel();
 }

 @Override
 public void append(String loggerName,long logTime,Logger.LoggerLevel level,String msg) {

  if(!this.level.pass(level)) return;

  StringBuilder sb = new StringBuilder();
  sb.append(Appender.formatTime("HH:mm:ss:SSS")).append(" ");
  String levelTxt = level.toString(); 
  // Empty level text is skipped, so no double space appears before the logger name.
  if(!levelTxt.isEmpty()) sb.append(levelTxt).append(" ");
  sb.append(loggerName).append(" ");
  sb.append(msg);

  if(level==Logger.LoggerLevel.ERROR)
   System.err.println(sb.toString());
  else
   System.out.println(sb.toString());

 }
}
