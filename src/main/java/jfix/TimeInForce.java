package jfix;

/**
 * Time in force names and codes as order tables show and store them: the name ("GTC") of an
 * order's code ('1') and back, as FieldFormatter maps them.
 */
public final class TimeInForce {

  private TimeInForce() {
  }

  /** The name ("GTC") of a time in force stored as text: a one-char code ('1'), a name or a display text; "" when unknown. */
  public static String nameOf(String value) {
    if (value == null || value.trim().isEmpty()) {
      return "";
    }
    return FieldFormatter.codeToName(codeOf(value));
  }

  /** The code ('1') of a time in force given by name ("GTC"), code or display text; ' ' when unknown. */
  public static char codeOf(String name) {
    return FieldFormatter.fromDisplayName(name);
  }
}
