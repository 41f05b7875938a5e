package com.ib.indicators.pivot.demarkpivot;

import com.ib.indicators.pivot.base.PivotPointsCalculatorBase;

import solleza.FixedPeriodIndicatorCalculator;
import solleza.FixedPeriodIndicatorCalculator.PERIOD;

/**
 * Computes DeMark's X from one period's high, low, open and close and writes R1, PP and S1 to
 * outputs 0, 1 and 2.
 */
public class DemarkPivotCalculator extends PivotPointsCalculatorBase {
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
        int state = DemarkPivotPointsIndicator$Bands.getState();

        // -1 when the period closed below its open, 0 when equal, 1 when above.
        int direction = (close < open ? -1 : close == open ? 0 : 1);

        // DeMark's X depends on whether the period closed below, above or at its open
        double value;
        // While the state is 0 the equal-close formula is used whatever the direction.
        if (state != 0 && direction < 0) {
            value = high + 2 * low + close;
        } else if (state != 0 && direction > 0) {
            value = 2 * high + low + close;
        } else {
            value = high + low + 2 * close;
        }

        // Example: high 12, low 8, open 11, close 10 gives X = 38, PP 9.5, S1 7, R1 11.
        double levelPP = value / 4;
        double levelS1 = value / 2 - high;
        double levelR1 = value / 2 - low;

        long lastTime = getOutput(0).getLastTime();
        // -1, 0 or 1 as the last output time is below, equal to or above this bar's time; levels
        // are written only when it is not above, and the index is returned whenever the state is
        // non-zero.
        int result = lastTime < history ? -1 : lastTime == history ? 0 : 1;
        if (state != 0) {
            if (result <= 0) {
                getOutput(0).setValue(false, history, levelR1);
                getOutput(1).setValue(false, history, levelPP);
                getOutput(2).setValue(false, history, levelS1);
            }
            result = index;
        }
        return result;
    }
}
