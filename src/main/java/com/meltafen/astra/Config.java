/*
 * Holds startup settings that main loads and overrides; construction and setDefault give debug
 * off, fullscreen on and language "sk".
 */
package com.meltafen.astra;

import com.meltafen.uutils.config.BaseConfig;

public class Config extends BaseConfig {

  public boolean debugMode;
  public boolean startFullscreen;

  public String  defaultLang;

  public Config() {
    super();
    setDefault();
  }

  @Override
  public void setDefault() {
    debugMode = false;
    startFullscreen = true;
    defaultLang = "sk";
  }

}
