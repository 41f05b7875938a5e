/*
 * Holds the two pivot options, the fixed period and whether only the last bar is calculated. It
 * moves them to and from a ChartPeriod under the keys "fixPeriod" and "showLastOnly". Both
 * constructors load from the given chart period, so the loaded values replace the field defaults.
 */
package com.ib.indicators.pivot.base;

import com.ib.indicators.IBIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.SeriesUtils;

import solleza.ClearingHandler;
import solleza.FixedPeriodIndicatorCalculator.PERIOD;

public class PivotPointsSettings implements IBIndicator{
  
  public PivotPointsSettings() {
    this(null);
  }

  private boolean showLastOnly;
  public static final boolean DEFAULT_SHOW_LAST_ONLY = false;
  public boolean isShowLastOnly() {
    return showLastOnly;
  }
  private PERIOD fixPeriod = PERIOD.DAY;
  /**
   * Period code as stored: saveSettings writes ordinal()+1, so the first PERIOD constant is stored
   * as 1.
   */
  public static final int DEFAULT_FIX_PERIOD = 1;
  public PERIOD getFixPeriod() {
    return fixPeriod;
  }

  public void setShowLastOnly(boolean showLastOnly) {
    this.showLastOnly = showLastOnly;
  }

  public void setFixPeriod(PERIOD fixPeriod) {
    this.fixPeriod = fixPeriod;
  }

  public PivotPointsSettings(ChartPeriod chartPeriod) {
    super();
    loadSettings(chartPeriod);
  }

  @Override
  public void loadSettings(ChartPeriod chartPeriod) {
    fixPeriod = ClearingHandler.fromCode(SeriesUtils.getIntSetting(chartPeriod, "fixPeriod", DEFAULT_FIX_PERIOD));
    showLastOnly = SeriesUtils.getBoolSetting(chartPeriod, "showLastOnly", DEFAULT_SHOW_LAST_ONLY);
  }

  @Override
  public void saveSettings(ChartPeriod chartPeriod) {
    chartPeriod.putInt("fixPeriod", fixPeriod.ordinal() + 1);
    chartPeriod.putBoolean("showLastOnly", showLastOnly);
  }
  
  public PERIOD resolvePeriod(long timeSpan) {

    // AUTO picks a period from the chart's time span through ClearingHandler; any other setting is
    // returned as it is.
    return fixPeriod == PERIOD.AUTO ? ClearingHandler.forTimeSpan( timeSpan)  : fixPeriod;

  }
}
