/*
 * Extends the band settings with a standard deviation multiplier. load reads it from the chart
 * period under STDEV_MULTIPLIER_KEY, defaulting to 1.0, and save writes it back under the same
 * key; each does so after the base class handles its own fields. The class also holds the static
 * guard array read by the regression algorithms and indicators in this package, which the static
 * initializer sets to a five-element array when it is null.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

/**
 * Regression channel settings with a standard deviation multiplier.
 */
public class StdevChannelSettings extends BandOutputs {

  private double stdevMultiplier;
  /**
   * the default value for {@link #stdevMultiplier} parameter
   */
  private static final double DEFAULT_STDEV_MULTIPLIER = 1.0;
  public static final String STDEV_MULTIPLIER_KEY = "stdev_multiplier";

  public double getStdevMultiplier() {
    return stdevMultiplier;
  }

  public void setStdevMultiplier(double stdevMultiplier) {
    this.stdevMultiplier = stdevMultiplier;
  }

  public StdevChannelSettings() {
    // Passes a null chart period to the base constructor.
    this(null);
  }

  public StdevChannelSettings(ChartPeriod s) {
    super(s);
  }

  @Override
  public void load(ChartPeriod s) {
    super.load(s);
    // A missing key yields the default of 1.0.
    stdevMultiplier = SeriesUtils.getDouble(s, STDEV_MULTIPLIER_KEY, DEFAULT_STDEV_MULTIPLIER);
  }

  @Override
  public void save(ChartPeriod s) {
    super.save(s);
    s.put(STDEV_MULTIPLIER_KEY, stdevMultiplier);
  }

  public static String[] getGuard() {
    return guard;
  }

  public static void setGuard(String[] pGuard) {
    guard = pGuard;
  }

  /**
   * One array shared by every reader in the package; setGuard replaces it for all of them at once.
   */
  private static String[] guard = null;
  static {
    if (getGuard() == null) {
      setGuard(new String[5]);
    }
  }
}
