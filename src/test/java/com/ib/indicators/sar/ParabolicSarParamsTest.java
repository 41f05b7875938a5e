package com.ib.indicators.sar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.ChartPeriod;

/** The three SAR steps: saved with the chart and read back, each falling back to its default when absent. */
class ParabolicSarParamsTest {

    @Test
    void stepsAreSavedAndReadBackEachUnderItsOwnKey() {
        ParabolicSarParams params = new ParabolicSarParams();
        params.setInitialStep(0.01);
        params.setMaximumStep(0.3);
        params.setIncrementStep(0.05);
        ChartPeriod period = new ChartPeriod("sar");
        params.saveSettings(period);
        ParabolicSarParams read = new ParabolicSarParams(period);
        assertEquals(0.01, read.getInitialStep());
        assertEquals(0.3, read.getMaximumStep());
        assertEquals(0.05, read.getIncrementStep());
    }

    @Test
    void missingStepsTakeTheirDefaults() {
        ChartPeriod period = new ChartPeriod("sar");
        period.putDouble(ParabolicSarParams.MAXIMUM_STEP_KEY, 0.5);
        ParabolicSarParams read = new ParabolicSarParams(period);
        assertEquals(ParabolicSarParams.DEFAULT_INITIAL_STEP, read.getInitialStep());
        assertEquals(0.5, read.getMaximumStep());
        assertEquals(ParabolicSarParams.DEFAULT_INCREMENT_STEP, read.getIncrementStep());
        assertEquals(ParabolicSarParams.DEFAULT_MAXIMUM_STEP, new ParabolicSarParams().getMaximumStep());
    }
}
