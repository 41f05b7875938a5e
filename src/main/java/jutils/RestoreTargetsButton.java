package jutils;

import java.util.StringTokenizer;

/**
 * Reads the parts of a text split at a separator character, one after another.
 */
public class RestoreTargetsButton {
  private final StringTokenizer tokens;

  public RestoreTargetsButton(String text, char separator) {
    tokens = new StringTokenizer(text == null ? "" : text, String.valueOf(separator));
  }

  public boolean hasMoreTokens() {
    return tokens.hasMoreTokens();
  }

  /** The next part; fails when there is none. */
  public String nextToken() {
    return tokens.nextToken();
  }
}
