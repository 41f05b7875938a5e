/*
 * Computes classic floor pivot levels for one completed period from its high, low and close. R3
 * through S3 are written to outputs 0 to 6 while the flipped flag in
 * FloorPivotPointsIndicator$Bands is true and the output's last time is not after this period.
 * Each level after PP is derived from PP, S1 or R1, plus or minus the period range.
 */
package com.ib.indicators.pivot.floorpivot;

import com.ib.indicators.pivot.base.PivotPointsCalculatorBase;

import solleza.FixedPeriodIndicatorCalculator;
import solleza.FixedPeriodIndicatorCalculator.PERIOD;

import jutils.StringUtils;

public class FloorPivotCalculator extends PivotPointsCalculatorBase {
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
        // Example: high 110, low 90 and close 106 give PP 102, S1 94, S2 82, S3 74, R1 114, R2 122
        // and R3 134.
        double levelPP = (high + low + close) / 3;
        double levelS1 = 2 * levelPP - high;
        double levelS2 = levelPP - (high - low);
        double levelS3 = levelS1 - (high - low);
        double levelR1 = 2 * levelPP - low;
        double levelR2 = levelPP + (high - low);
        double levelR3 = levelR1 + (high - low);

        boolean notFlipped = FloorPivotPointsIndicator$Bands.isNotFlipped();

        long lastTime = getOutput(0).getLastTime();
        // -1, 0 or 1 as the last output time is below, equal to or above this bar's time; levels
        // are written only when it is not above.
        int result = lastTime < history ? -1 : lastTime == history ? 0 : 1;
        // When flipped, the period index is returned; otherwise the caller gets the -1, 0 or 1
        // time comparison.
        if (!notFlipped) {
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
        if (notFlipped) {
            // Writes the current active flag back with its existing value.
            StringUtils.setActive(StringUtils.isActive());
        }
        return result;
    }
}
