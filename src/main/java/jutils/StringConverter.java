package jutils;

import java.text.Normalizer;

/**
 * Makes typed text comparable: full-width and compatibility characters become their plain forms.
 */
public final class StringConverter {
  private StringConverter() {
  }

  public static String convert(String text) {
    return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFKC);
  }
}
