package com.meltafen.uutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Util methods
 * 
 **/

public class Utils {

 public static String toString(int x,int y){
  return "["+x+", "+y+"]";
 }

 public static String toString(double x,double y){
  return String.format("["+"%.3f"+", "+"%.3f"+"]",x,y);
 }


 public static String formatTime(String format){
  return new SimpleDateFormat(format).format(new Date());
 }

 /**
  * Inserts suffix before the last dot, so ("app.log", "_1") gives "app_1.log". With no dot in the
  * file name the suffix is appended, and a null filename returns the suffix alone.
  */
 public static String addFilenameSuffix(String filename,String suffix){
  if(filename==null) return suffix;
  int index = filename.lastIndexOf('.');
  if(index==-1 || index<filename.lastIndexOf('/') || index<filename.lastIndexOf('\\')) return filename+suffix;
  return filename.substring(0, index)+suffix+filename.substring(index);
 }
}
