package jutils;

/**
 * Reads the parts of a text split at a separator, empty parts included.
 */
public class Tokenizer {
  private final String[] parts;
  private int next;

  public Tokenizer(String text, char separator) {
    parts = text == null ? new String[0] : text.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
  }

  public boolean hasNext() {
    return next < parts.length;
  }

  /** The next part; fails when there is none. */
  public String next() {
    if (!hasNext()) {
      throw new java.util.NoSuchElementException();
    }
    return parts[next++];
  }
}
