package com.meltafen.uutils.config;

import com.meltafen.uutils.logging.LogManager;
import com.meltafen.uutils.logging.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Properties;

/**
 * Config loader (from properties file) for any class (from public fields)
 */
public abstract class BaseConfig {

  private static final Logger LOG = LogManager.getLogger(BaseConfig.class);

  /**
   * Methos automatically reset all fields (to codes default values)
   */
  public abstract void setDefault();

  /**
   * Load config from file
   *
   * @param filename
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void load(String filename) throws FileNotFoundException, IOException {
    // The stream is closed even when parsing fails; per-field problems do not throw.
    try (FileInputStream f = new FileInputStream(filename)) {
      Properties p = new Properties();
      p.load(f);
      fromProperties(p);
    }
  }

  /**
   * Save config to file
   *
   * @param filename
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void save(String filename) throws FileNotFoundException, IOException {
    save(filename, null);
  }

  /**
   * Save config to file
   *
   * @param filename
   * @param comments
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void save(String filename, String comments) throws FileNotFoundException, IOException {
    try (FileOutputStream f = new FileOutputStream(filename)) {
      toProperties().store(f, comments);
    }
  }

  /**
   * Converts this config to properties
   */

  //BY REFLECTION
  public Properties toProperties() {
    Properties p = new Properties();
    // getFields() sees only public fields, inherited ones included; private or protected settings
    // are never saved or loaded.
    for (Field f : this.getClass().getFields()) {
      try {
        // A null field value throws inside the try, so that field is logged and left out of the
        // output.
        p.setProperty(f.getName(), f.get(this).toString());
      } catch (Exception e) {
        LOG.warn("Field: " + f.getName() + " OUT mapping problem: " + e.getClass().getSimpleName() + ":" + e.getMessage());
      }
    }

    return p;
  }

  /**
   * Loads config fields from properties
   */
  //BY REFLECTION
  public void fromProperties(Properties p) {
    for (Field f : this.getClass().getFields()) {
      try {
        // A key absent from the file throws here, so the field keeps its current value.
        String value = Objects.requireNonNull(p.getProperty(f.getName()), "no such key");
        Object val = null;
        if (f.getType() == boolean.class) {
          // Boolean.valueOf maps any text other than "true" (ignoring case) to false.
          val = Boolean.valueOf(value);
        } else if (f.getType() == byte.class) {
          val = Byte.valueOf(value);
        } else if (f.getType() == char.class) {
          // Only the first character is kept; an empty value throws, and the field
          // keeps its current value.
          val = value.charAt(0);
        } else if (f.getType() == short.class) {
          val = Short.valueOf(value);
        } else if (f.getType() == int.class) {
          val = Integer.valueOf(value);
        } else if (f.getType() == long.class) {
          val = Long.valueOf(value);
        } else if (f.getType() == String.class) {
          val = String.valueOf(value);
        } else if (f.getType() == double.class) {
          val = Double.valueOf(value);
        } else if (f.getType() == float.class) {
          val = Float.valueOf(value);
        } else {
          // Wrapper types, enums and other classes are never loaded; the warning is logged and the
          // field keeps its value.
          throw new Exception("Uknown type: " + f.getType());
        }
        // A failure here, such as on a final field, is only logged, and the loop goes on to the
        // next field.
        f.set(this, val);
      } catch (Exception e) {
        LOG.warn("Field: " + f.getName() + " IN mapping problem: " + e.getClass().getSimpleName() + ":" + e.getMessage());
      }
    }
  }
}
