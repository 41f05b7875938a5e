package jutils;

/**
 * Shortens prices for tables: trailing zeros after the decimal point go.
 */
public final class ZeroCompactor {
  private ZeroCompactor() {
  }

  /** "12.3400" becomes "12.34", "5.000" becomes "5"; other text stays. */
  public static String compact(String text) {
    return StringChecks.isCompactable(text) ? text.trim().replaceAll("0+$", "").replaceAll("\\.$", "") : text;
  }
}
