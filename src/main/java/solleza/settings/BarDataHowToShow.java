/*
 * Shared base for bar display modes that read bar data: they use the "BarData" key, are not trade
 * based and have no line point.
 */
package solleza.settings;

import jutils.StringUtils;

abstract class BarDataHowToShow extends HowToShow {

  BarDataHowToShow() { }

  // Subclasses pass null here; the argument carries nothing.
  BarDataHowToShow(Object unused) { }

  @Override
  public String getDataKey() {
    return "BarData";
  }

  @Override
  public boolean isTradeBased() {
    return false;
  }

  @Override
  public BarLinePoint getLinePoint() {
    // Asking for a line point reports an error yet still returns NONE, so callers get a value
    // rather than an exception.
    StringUtils.reportError("Not applicable");
    return BarLinePoint.NONE;
  }
}
