/*
 * Lazily created singleton that looks up localized strings in a ResourceBundle. initialize must
 * run first with a bundle base name and a language. Until then every lookup returns its fallback
 * and logs a warning. setLang swaps in the bundle for another locale, and later lookups use it.
 */
package com.meltafen.uutils.i18n;

import com.meltafen.uutils.logging.LogManager;
import com.meltafen.uutils.logging.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class helper for internationalization
 */
public class Lang {

  private static final String DEFAULT_UKNOWN_KEY_VALUE = "???";

  private static final Logger LOG = LogManager.getLogger(Lang.class);

  private static Lang lang;
  private String basename;
  private ResourceBundle rbundle;

  private Lang() {
  }

  /**
   * The first call creates the instance, and every later call returns that same one.
   */
  public static Lang getInstance() {
    if (lang == null) {
      lang = new Lang();
    }
    return lang;
  }

  public String getString(String key) {
    return getString(key, DEFAULT_UKNOWN_KEY_VALUE);
  }

  /**
   * Both an uninitialized module and a missing key return missingString instead of throwing.
   */
  public String getString(String key, String missingString) {
    if (!checkInitialized()) {
      return missingString;
    }

    try {
      return rbundle.getString(key);
    } catch (MissingResourceException e) {
      return missingString;
    }
  }

  private boolean checkInitialized() {
    if (basename == null) {
      LOG.warn("Module not initialized");
      return false;
    }

    return true;
  }

  public String getLang() {
    if (!checkInitialized()) {
      LOG.warn("Module not initialized");
      return DEFAULT_UKNOWN_KEY_VALUE;
    }

    // Reports the locale of the bundle actually loaded, which may be a fallback, uppercased, for
    // example "en" becomes "EN".
    return rbundle.getLocale().getLanguage().toUpperCase();
  }

  public void setLang(String lang) {
    if (!checkInitialized()) {
      return;
    }
    // ResourceBundle.getBundle throws MissingResourceException when no bundle exists for the base
    // name.
    rbundle = ResourceBundle.getBundle(basename, new Locale(lang));
    LOG.info("Language changed to '{}'", lang);
  }

  public void initialize(String basename, String lang) {
    // basename must be set before setLang, because setLang's initialization check looks only at
    // it.
    this.basename = basename;
    setLang(lang);
  }

}
