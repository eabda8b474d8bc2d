package com.meltafen.uutils.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/**
 * Checks the Lang singleton against the lang/text bundle in Slovak and English. Every key the
 * screens read must resolve, and language codes read back in upper case. Missing keys give ??? or
 * the given fallback. Each test initializes Lang first, because the instance is shared by all
 * tests.
 */
class LangTest {

  /** Every key the screens read; numbered lists are checked at their first entry. */
  private static final String[] KEYS = {
      "menu.0", "menu.1", "menu.2", "menu.3", "menu.4", "menu.5", "menu.6", "menu.7", "menu.8",
      "story.title", "story.0", "story.exit", "rules.title", "rules.0.0", "rules18.title", "rules18.0",
      "rules.exit", "info.exit", "outro.text", "titles.text", "hiscore.title", "hiscore.name",
      "hiscore.score", "hiscore.stardate", "hiscore.exit", "gameover.title", "gameover.exit" };

  @Test
  void everyKeyResolvesInBothLanguages() {
    Lang lang = Lang.getInstance();
    lang.initialize("lang/text", "sk");
    String skMenu = lang.getString("menu.6");
    for (String code : new String[] { "sk", "en" }) {
      lang.setLang(code);
      assertEquals(code.toUpperCase(), lang.getLang());
      for (String key : KEYS) {
        // ??? is what getString returns for a missing key, as the second test shows.
        assertNotEquals("???", lang.getString(key), code + " " + key);
      }
    }
    // After the loop the language is en, so a menu.6 that differs from the Slovak text shows that
    // switching changes the text, not only the code.
    assertNotEquals(skMenu, lang.getString("menu.6"));
  }

  @Test
  void missingKeyGivesTheFallback() {
    Lang lang = Lang.getInstance();
    lang.initialize("lang/text", "sk");
    assertEquals("???", lang.getString("no.such.key"));
    assertEquals("none", lang.getString("no.such.key", "none"));
  }
}
