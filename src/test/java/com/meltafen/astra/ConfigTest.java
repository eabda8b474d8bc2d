/*
 * Checks Config's save and load round trip and its defaults, and also AstraMain's private isParam
 * option matcher, called through reflection. Each test gets a fresh JUnit temporary directory, so
 * no file carries over between tests.
 */
package com.meltafen.astra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
  @TempDir
  Path dir;

  @Test
  void saveThenLoadKeepsTheFields() throws Exception {
    Config config = new Config();
    config.debugMode = true;
    config.startFullscreen = false;
    // Each field is set away from its default (false, true, sk), so the loaded values prove that
    // the round trip works.
    config.defaultLang = "en";
    String file = dir.resolve("Astra-config.txt").toString();
    config.save(file);
    Config loaded = new Config();
    loaded.load(file);
    assertTrue(loaded.debugMode);
    assertFalse(loaded.startFullscreen);
    assertEquals("en", loaded.defaultLang);
  }

  @Test
  void missingFileThrowsAndDefaultsStay() {
    Config config = new Config();
    // load throws on a missing file, but the fields keep their defaults and are not cleared.
    assertThrows(IOException.class, () -> config.load(dir.resolve("none.txt").toString()));
    assertFalse(config.debugMode);
    assertTrue(config.startFullscreen);
    assertEquals("sk", config.defaultLang);
  }

  @Test
  void keysMissingFromTheFileKeepTheirDefaults() throws Exception {
    Path file = dir.resolve("Astra-config.txt");
    // Only debugMode is present, and load keeps the defaults for the keys it doesn't find.
    Files.writeString(file, "debugMode=true\n");
    Config config = new Config();
    config.load(file.toString());
    assertTrue(config.debugMode);
    assertTrue(config.startFullscreen);
    assertEquals("sk", config.defaultLang);
  }

  @Test
  void optionsMatchByPrefixWithOrWithoutDash() throws Exception {
    // isParam is private and static, hence the reflection and the null receiver.
    Method isParam = AstraMain.class.getDeclaredMethod("isParam", String.class, String[].class);
    isParam.setAccessible(true);
    // -W matches w whatever the case and with a dash; window below matches by its prefix without
    // one.
    assertTrue((boolean) isParam.invoke(null, "w", new String[] { "-debug", "-W" }));
    assertTrue((boolean) isParam.invoke(null, "w", new String[] { "window" }));
    // en is a prefix of neither -w nor -debug.
    assertFalse((boolean) isParam.invoke(null, "en", new String[] { "-w", "-debug" }));
  }
}
