/*
 * Static checks that drop chart settings lacking primary settings from a window's content, logging
 * a warning for each entry dropped.
 */
package com.ib.chart;

import java.util.Iterator;

import belvalio.ChartWindowContent;
import belvalio.chart.TwsChartSettings;

import twslaunch.jutils.Log;

public class ChartValidator {

  private ChartValidator() {
    throw new AssertionError();
  }

  /**
   * With ChartWindow.isGuardClear() true, returns whether at least one chart was removed. Null
   * content, and content that fails isValid, give false and are left untouched.
   */
  public static boolean removeInvalidCharts(ChartWindowContent content) {
    boolean removed = false;
    boolean guard = ChartWindow.isGuardClear();
    if (guard) {
      if (content == null)
        return removed;
    }
    boolean valid = content.isValid();
    if (!guard)
      return valid;
    if (valid) {
      for (Iterator<TwsChartSettings> iter = content.getCharts().getList().iterator(); iter.hasNext();) {
        if (!isValidChart(iter.next(), true)) {
          // Removing through the iterator avoids a ConcurrentModificationException from editing
          // the list while looping over it.
          iter.remove();
          removed = true;
        }
      }
    }
    return removed;
  }

  /**
   * With the guard clear, a null setting or one without primary settings is invalid, and warn
   * chooses whether that is logged.
   */
  public static boolean isValidChart(TwsChartSettings settings, boolean warn) {
    boolean guard = ChartWindow.isGuardClear();
    if (guard) {
      if (settings == null) {
        if (warn)
          Log.warn("Invalid chart (null)");
        return false;
      }
    }
    if (settings.getPrimarySettings() == null) {
      if (guard) {
        if (warn)
          Log.warn("Invalid chart (no primary): " + settings);
        return false;
      } else
        return warn;
    }
    return true;
  }

}
