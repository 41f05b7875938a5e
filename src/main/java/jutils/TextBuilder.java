package jutils;

/**
 * Builds a note text of parts: separators, field breaks and line breaks go only between parts,
 * never at the start.
 */
public class TextBuilder {
  private final StringBuilder text = new StringBuilder();
  private String pending = "";

  private void flushPending() {
    if (text.length() > 0) {
      text.append(pending);
    }
    pending = "";
  }

  public TextBuilder append(Object part) {
    String s = StringUtils.nullToEmpty(part);
    if (!s.isEmpty()) {
      flushPending();
      text.append(s);
    }
    return this;
  }

  /** Appends the other builder's text. */
  public TextBuilder appendAll(TextBuilder other) {
    return append(other.toString());
  }

  /** ", " before the next part. */
  public void addSeparator() {
    pending = ", ";
  }

  /** "; " before the next part. */
  public void addFieldBreak() {
    pending = "; ";
  }

  /** A new line before the next part. */
  public void addLineBreak() {
    pending = "\n";
  }

  public int length() {
    return text.length();
  }

  @Override
  public String toString() {
    return text.toString();
  }
}
