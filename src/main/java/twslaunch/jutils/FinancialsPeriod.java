package twslaunch.jutils;

/**
 * Keys of financial periods made of parts.
 */
public final class FinancialsPeriod {
  private FinancialsPeriod() {
  }

  /** The parts joined with the separator. */
  public static String join(char separator, Object... parts) {
    StringBuilder sb = new StringBuilder();
    for (Object p : parts) {
      if (sb.length() > 0) {
        sb.append(separator);
      }
      sb.append(p);
    }
    return sb.toString();
  }
}
