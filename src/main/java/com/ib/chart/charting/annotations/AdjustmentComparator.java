package com.ib.chart.charting.annotations;

import solleza.xml.AdjustmentEntry;

import java.util.Comparator;

import jutils.StringUtils;

/**
 * Orders adjustments by currency, a missing one counting as empty.
 */
final class AdjustmentComparator implements Comparator<AdjustmentEntry>
{
  @Override
  public int compare( AdjustmentEntry d1, AdjustmentEntry d2)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    String container = d1.getCurrency();
    if (guards == null)
    {
      if (container == null)
      {
        container = "";
      }
    }
    String other = d2.getCurrency();
    // A null currency compares equal to an empty one, so it sorts before "USD".
    return container.compareTo( other == null ? "" : other);
  }
}
