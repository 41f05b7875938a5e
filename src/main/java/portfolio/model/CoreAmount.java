package portfolio.model;

import talnozo.Fraction;

import jutils.DoubleHolder;

class CoreAmount extends DoubleHolder {
  CoreAmount() {}

  /** Adds the value to the amount held. */
  public void add(double value) {
    set(get() + value);
  }

  /** The amount held; the same as get. */
  public double getValue() {
    return get();
  }

  public String labelOrCore(String s) {
    return getValue() > 0 ? "Core" : s;
  }

  public String coreOrLabel(String s) {
    return getValue() > 0 ? s : "Core";
  }

  public double scaledAbs(int decscale) {
    return Math.abs(Fraction.round(getValue(), decscale));
  }

  /**
   * Tolerance is one unit in the last kept decimal place, e.g. decscale 2 requires more than 0.01.
   */
  public boolean isAboveTolerance(int decscale) {
    return scaledAbs(decscale) > Math.pow(10, -decscale);
  }
}
