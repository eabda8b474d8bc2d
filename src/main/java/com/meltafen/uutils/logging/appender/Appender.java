package com.meltafen.uutils.logging.appender;

import com.meltafen.uutils.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Generic interface for Appender implementation which write log records to
 * specific destination, like console or file.
 * 
 * All Appender implementations must have Appender(Config config) constructor
 * capable to handle configuration to make it compatible with whole logging mechanism
 * implemented in the library 
 * 
 * @see ConsoleAppender, FileAppender
 **/

public interface Appender {

 /**
  * Called by the logger to dispatch log record to appender
  * 
  * @param loggerName - name of the logger 
  * @param logTime - log time
  * @param level - log level
  * @param msg - log message
  */
 public void append(String loggerName, long logTime, Logger.LoggerLevel level, String msg);


 /**
  * Formats the current time, not a passed timestamp. A new SimpleDateFormat is made per call
  * because instances are not safe to share across threads.
  */
 static String formatTime(String format){
  return new SimpleDateFormat(format).format(new Date());
 }

}
