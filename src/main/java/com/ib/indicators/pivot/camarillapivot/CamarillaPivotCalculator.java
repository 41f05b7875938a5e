package com.ib.indicators.pivot.camarillapivot;

import com.ib.indicators.pivot.base.PivotPointsCalculatorBase;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

/**
 * Calculates the Camarilla pivot point levels.
 *
 */
public class CamarillaPivotCalculator extends PivotPointsCalculatorBase {

  private final static double RANGE_FACTOR = 1.1;

  @Override
  protected int calculateLevels(int index, long plotDate, double high, double low, double open,
      double close, PERIOD period) {

    // Multipliers are 1.1 divided by 12, 6, 4 and 2. Example: high 110, low 100, close 105 gives
    // R1 105.9167, R4 110.5, S4 99.5, pivot 105.
    double range = high - low;
    double pivotPoint = (high + low + close) / 3.0;
    double S1 = close - (range * 0.09166666666666667);
    double S2 = close - (range * 0.18333333333333335);
    double S3 = close - (range * 0.275);
    double S4 = close - (range * 0.55);
    double R1 = close + (range * 0.09166666666666667);
    double R2 = close + (range * 0.18333333333333335);
    double R3 = close + (range * 0.275);
    double R4 = close + (range * 0.55);
    // With the same example, R5 is 110 / 100 * 105 = 115.5. S5 mirrors it below close at 94.5. A
    // zero low makes R5 infinite.
    double R5 = ((high / low) * close);
    double S5 = close - (R5 - close);

    double[] values = new double[] {R5, R4, R3, R2, R1, pivotPoint, S1, S2, S3, S4, S5};

    // Levels are written only while the first output's last time does not exceed plotDate. Otherwise
    // nothing is written for this bar.
    if ( output(0).getLastTime() <= plotDate) {
      for (int j = 0; j < values.length; j++) {
        output(j).setValue(false, plotDate, values[j]);
      }
    }
    
    // Returns the index even when nothing was written.
    return  index;
  }
}
