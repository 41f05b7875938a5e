/*
 * Computes Fibonacci pivot levels for one completed period: the classic pivot PP plus support and
 * resistance lines spaced at 0.382, 0.618 and 1.0 times the period range. The seven levels go to
 * outputs 0 through 6 in R3-to-S3 order, but only while the marker shared through
 * FibonacciPivotPointsIndicator$Bands is null and the output's last time is not after this period.
 */
package com.ib.indicators.pivot.fibonaccipivot;

import com.ib.indicators.pivot.base.PivotPointsCalculatorBase;

import solleza.FixedPeriodIndicatorCalculator;
import solleza.FixedPeriodIndicatorCalculator.PERIOD;

import jutils.StringUtils;

public class FibonacciPivotCalculator extends PivotPointsCalculatorBase {
    private static final double RATIO_LOW = 0.382;
    private static final double RATIO_HIGH = 0.618;

    @Override
    protected int calculateLevels(
            int index,
            long history,
            double high,
            double low,
            double open,
            double close,
            FixedPeriodIndicatorCalculator.PERIOD period
    ) {
        // Example: high 110, low 90 and close 106 give PP 102 and a range of 20, so S1 94.36, S2
        // 89.64, S3 82, R1 109.64, R2 114.36 and R3 122.
        double levelPP = (high + low + close) / 3;

        String marker = FibonacciPivotPointsIndicator$Bands.getMarker();
        double levelS1 = levelPP - RATIO_LOW * (high - low);
        double levelS2 = levelPP - RATIO_HIGH * (high - low);
        double levelS3 = levelPP - (high - low);
        double levelR1 = levelPP + RATIO_LOW * (high - low);
        double levelR2 = levelPP + RATIO_HIGH * (high - low);
        double levelR3 = levelPP + (high - low);

        long lastTime = getOutput(0).getLastTime();
        // -1, 0 or 1 as the last output time is below, equal to or above this bar's time; levels
        // are written only when it is not above.
        int result = lastTime < history ? -1 : lastTime == history ? 0 : 1;
        // With a null marker the period index is returned; otherwise the caller gets the -1, 0 or
        // 1 time comparison instead.
        if (marker == null) {
            if (result <= 0) {
                getOutput(0).setValue(false, history, levelR3);
                getOutput(1).setValue(false, history, levelR2);
                getOutput(2).setValue(false, history, levelR1);
                getOutput(3).setValue(false, history, levelPP);
                getOutput(4).setValue(false, history, levelS1);
                getOutput(5).setValue(false, history, levelS2);
                getOutput(6).setValue(false, history, levelS3);
            }
            result = index;
        }
        if (marker != null) {
            // Writes the current active flag back with its existing value.
            StringUtils.setActive(StringUtils.isActive());
        }
        return result;
    }
}
