/*
 * Checks the detrended price oscillator's title and label from a chart period. Its input is an
 * exponential average of length 14 with a contract described as IBM, and the trend direction is
 * written on the study's own period. A backward trend adds "bw" after the contract, and the label
 * appends the line name even when the text is empty.
 */
package com.ib.indicators.dpo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.dpo.DetrendedPriceOscillatorSettings;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.support.indicator.ChartPeriod;

import jclient.Contract2;

/** The chart legend of the detrended price oscillator: window, contract and a mark for a look-back trend. */
class DetrendedPriceOscillatorIndicatorTest {

    private final DetrendedPriceOscillatorIndicator dpo = new DetrendedPriceOscillatorIndicator();

    private ChartPeriod period(boolean forward) {
        ChartPeriod average = new ChartPeriod(new ExponentialMovingAvgIndicator());
        average.putInt(BandOutputs.LENGTH_KEY, 14);
        Contract2 c = new Contract2(8314, "IBM", null, "SMART", "USD");
        c.setDescription("IBM");
        average.setContract(c);
        ChartPeriod period = new ChartPeriod(dpo);
        period.setInputs(average);
        // The settings are built from the period and written back with only the direction changed.
        DetrendedPriceOscillatorSettings settings = new DetrendedPriceOscillatorSettings(period);
        settings.setTrendDirection(forward);
        settings.writeTo(period);
        return period;
    }

    @Test
    void titleShowsWindowContractAndALookBackMark() {
        assertEquals(dpo.getShortName() + "(14, IBM) daily", dpo.getTitle("daily", period(true)));
        assertEquals(dpo.getShortName() + "(14, IBM, bw) daily", dpo.getTitle("daily", period(false)));
    }

    @Test
    void theLineLabelFollowsEvenWithoutText() {
        String line = ChartLabelPart.FULL_NAME.getLabel(0, dpo);
        // Empty text leaves two spaces between the brackets and the line name.
        assertEquals(dpo.getShortName() + "(14, IBM, bw)  " + line, dpo.getLabel(0, "", period(false)));
    }
}
