/*
 * Writes log records as lines to a file once they pass a threshold level. The configuration
 * constructor reads "file.level" (falling back to the general level), "file.append" and
 * "file.filename". Both constructors go through init, which opens the stream. Each line matches
 * the console format but adds the date.
 */
package com.meltafen.uutils.logging.appender;

import com.meltafen.uutils.logging.Config;
import com.meltafen.uutils.logging.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Appender implementation to write log records to the file
 * 
 * @see Appender
 **/

public class FileAppender implements Appender {

 private final static String CONFIG_FILE_APPENDER_PROPERTY_PREFIX    = "file.";
 private final static String CONFIG_FILE_APPENDER_FILENAME_PROPERTY  = CONFIG_FILE_APPENDER_PROPERTY_PREFIX+"filename";
 private final static String CONFIG_FILE_APPENDER_LOGLEVEL_PROPERTY  = CONFIG_FILE_APPENDER_PROPERTY_PREFIX+"level";
 private final static String CONFIG_FILE_APPENDER_APPEND_PROPERTY    = CONFIG_FILE_APPENDER_PROPERTY_PREFIX+"append";
 private PrintStream stream;
 private Logger.LoggerLevel level; 
 private boolean append;

 public FileAppender(Config config) throws FileNotFoundException {
  level = config.getLevelProperty(CONFIG_FILE_APPENDER_LOGLEVEL_PROPERTY);
  if(level==null)
   level = config.getLogLevel();

  // append to an existing file instead of overwriting it
  append = config.getBooleanProperty(CONFIG_FILE_APPENDER_APPEND_PROPERTY);
  // The append field is set before this call because init passes it to FileOutputStream.
  init(config.getProperty(CONFIG_FILE_APPENDER_FILENAME_PROPERTY),level);
 }

 public FileAppender(String filename ,Logger.LoggerLevel level) throws FileNotFoundException {
  // append keeps its default false here, so an existing file is overwritten.
  init(filename,level);
 }
 
 private void init(String filename ,Logger.LoggerLevel level) throws FileNotFoundException { 
  this.level = level;
  // A null, empty or blank name throws before any stream is opened, so construction fails.
  if(filename==null || filename.trim().length()==0) throw new FileNotFoundException("File appender filename not specified");
  // Autoflush writes each println through without waiting for close.
  stream = new PrintStream(new FileOutputStream(filename,append),true); 
 }

 @Override
 public void append(String loggerName,long logTime,Logger.LoggerLevel level,String msg) {
  if(!this.level.pass(level)) return;

  StringBuilder sb = new StringBuilder();
  sb.append(Appender.formatTime("yyyy-MM-dd HH:mm:ss:SSS")).append(" ");
  String levelTxt = level.toString(); 
  if(!levelTxt.isEmpty()) sb.append(levelTxt).append(" ");
  sb.append(loggerName).append(" ");
  sb.append(msg);

  stream.println(sb.toString());
 }
}
