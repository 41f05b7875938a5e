package jutils;

/**
 * One field of an imported row: its name, the text as read and where it was read (e.g. "row 3").
 * The text can be read as a number.
 */
public class FieldValue {
  private final String name;
  private final String rawText;
  private final String location;

  public FieldValue(String name, String rawText) {
    this(name, rawText, StringUtils.EMPTY);
  }

  public FieldValue(String name, String rawText, String location) {
    this.name = name;
    this.rawText = rawText;
    this.location = location;
  }

  public String getName() {
    return name;
  }

  public String getLocation() {
    return location;
  }

  /** The text exactly as read. */
  public String getRawText() {
    return rawText;
  }

  public String getRawValue() {
    return rawText;
  }

  /** The text trimmed; empty when there was none. */
  public String getText() {
    return StringUtils.normalize(rawText);
  }

  public String text() {
    return getText();
  }

  public String getValue() {
    return getText();
  }

  public String getString() {
    return getText();
  }

  public String getStringValue() {
    return getText();
  }

  public String asString() {
    return getText();
  }

  /** The text for messages: the text, or "(empty)". */
  public String getDisplayValue() {
    String t = getText();
    return t.isEmpty() ? "(empty)" : t;
  }

  /** The number in the text, Double.MAX_VALUE when there is none. */
  public double getDouble() {
    return StringUtils.parseDouble(rawText);
  }

  /** The whole number in the text, Integer.MAX_VALUE when there is none. */
  public int getInt() {
    return StringUtils.parseInt(rawText);
  }

  public int getIntValue() {
    return getInt();
  }

  public int intValue() {
    return getInt();
  }

  /** The number in the text when it is one, otherwise the text. */
  public Object getParsedValue() {
    double d = getDouble();
    return StringUtils.isValid(d) ? (Object) d : getText();
  }

  @Override
  public String toString() {
    return name + "=" + getDisplayValue() + (StringUtils.isEmpty(location) ? "" : " at " + location);
  }
}
