/*
 * Decides whether a character counts as printable: any alphabetic character does, and so does one
 * whose Unicode general category is in a fixed set of punctuation, symbol, digit and space
 * categories.
 */
package com.meltafen.astra;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Utils {
  private static final Set<Byte> PRINTABLE_CHARACTER_CATEGORIES = new HashSet<>();
  static {
    PRINTABLE_CHARACTER_CATEGORIES.addAll(Arrays.asList(new Byte[] {
        Character.CONNECTOR_PUNCTUATION,
        Character.CURRENCY_SYMBOL,
        Character.DASH_PUNCTUATION, Character.DECIMAL_DIGIT_NUMBER,
        Character.INITIAL_QUOTE_PUNCTUATION,
        Character.SPACE_SEPARATOR,
        Character.FINAL_QUOTE_PUNCTUATION,
        Character.MATH_SYMBOL,
        Character.OTHER_SYMBOL,
        Character.OTHER_PUNCTUATION,
        Character.MODIFIER_SYMBOL,
        Character.START_PUNCTUATION,
        Character.END_PUNCTUATION
    }));
  }

  public static boolean isPrintable(String cString) {
    // Only the first character is tested: "a\n" is printable, while null and "" are not.
    if (cString == null || cString.length() == 0) {
      return false;
    }
    return isPrintable(cString.charAt(0));
  }

  /**
   * 
   * @see Character#getType(char)
   */
  public static boolean isPrintable(char c) {
    // getType's int result fits in a byte, so the cast matches the boxed Byte constants in the
    // set; control characters such as '\n' fall outside it.
    return Character.isAlphabetic(c) || PRINTABLE_CHARACTER_CATEGORIES.contains((byte) Character.getType(c));
  }
}
