/*
 * Checks three small helpers: Astra's isPrintable text filter, the uutils addFilenameSuffix and
 * MLine.intersection. Two Utils classes share a simple name, so the Astra one is called by its
 * full name.
 */
package com.meltafen.uutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltafen.uutils.javafx.MLine;
import com.meltafen.uutils.utils.Utils;

import javafx.geometry.Point2D;

import org.junit.jupiter.api.Test;

class HelpersTest {

  @Test
  void isPrintableTakesLettersDigitsSymbolsAndSpaceOnly() {
    // Letters with diacritics, the euro sign, typographic quotes and a two-letter string all pass.
    for (String s : new String[] { "a", "Ž", "5", " ", "-", "€", "(", "!", "+", "“", "”", "ab" }) {
      assertTrue(com.meltafen.astra.Utils.isPrintable(s), s);
    }
    // Control characters, the empty string and null return false rather than throwing.
    for (String s : new String[] { "\b", "\r", "\t", "", null }) {
      assertFalse(com.meltafen.astra.Utils.isPrintable(s), String.valueOf(s));
    }
  }

  @Test
  void addFilenameSuffixGoesBeforeTheLastDot() {
    assertEquals("app_1.log", Utils.addFilenameSuffix("app.log", "_1"));
    assertEquals("a.b_1.log", Utils.addFilenameSuffix("a.b.log", "_1"));
    assertEquals("app_1", Utils.addFilenameSuffix("app", "_1"));
    // A null filename yields just the suffix.
    assertEquals("_1", Utils.addFilenameSuffix(null, "_1"));
  }

  @Test
  void lineIntersection() {
    assertEquals(new Point2D(1, 1), new MLine(0, 0, 2, 2).intersection(new MLine(0, 2, 2, 0)));
    // a horizontal line takes x from the other line
    assertEquals(new Point2D(2, 1), new MLine(0, 1, 4, 1).intersection(new MLine(2, 0, 2, 4)));
    // Parallel lines don't throw; they give a point whose y is not finite.
    Point2D parallel = new MLine(0, 0, 2, 0).intersection(new MLine(0, 1, 2, 1));
    assertFalse(Double.isFinite(parallel.getY()));
  }
}
