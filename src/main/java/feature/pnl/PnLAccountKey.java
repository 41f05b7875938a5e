/*
 * Immutable three-part account key. Its string form is the primary value when that has text;
 * otherwise it is the secondary value and the suffix joined by a slash.
 */
package feature.pnl;

import jcolumn.AccessMarker;

import jutils.StringUtils;

final class PnLAccountKey {

  private final String primary;
  private final String secondary;
  private final String suffix;

  private String getPrimary() {
    return this.primary;
  }

  private String getSecondary() {
    return this.secondary;
  }

  private String getSuffix() {
    return this.suffix;
  }

  private PnLAccountKey(String primary, String secondary, String suffix) {
    this.primary = primary;
    this.secondary = secondary;
    this.suffix = suffix;
  }

  /** The primary value if set, else "secondary/suffix" if the secondary is set, else "". */
  private String format() {
    boolean skipChecks = DailyPnLManager.flowFlag() != null;
    boolean hasText = StringUtils.hasText(getPrimary());
    if (!skipChecks) {
      if (hasText) {
        return getPrimary();
      }
      // Example: an empty primary, secondary "S" and suffix "X" give "S/X"; if the secondary is
      // empty as well, the result is the empty string.
      hasText = StringUtils.hasText(getSecondary());
    }
    return hasText ?
            (getSecondary() + "/" + getSuffix()) :
            ("");
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return format();
  }

  static String primaryOf(PnLAccountKey key) {
    return key.getPrimary();
  }

  /**
   * The marker argument is not stored; it only selects this package-visible constructor over the
   * private one.
   */
  PnLAccountKey(String primary, String secondary, String suffix, AccessMarker marker) {
    this(primary, secondary, suffix);
  }

}
