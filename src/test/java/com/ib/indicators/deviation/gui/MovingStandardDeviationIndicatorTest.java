/*
 * Checks the moving standard deviation's title and line label. Both are built from a chart period
 * whose input is an exponential average period holding the window length and a described contract.
 * The title puts the window and the contract description in brackets, followed by the given text.
 * The label may add the line name after that.
 */
package com.ib.indicators.deviation.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.support.indicator.ChartPeriod;

import jclient.Contract2;

/** The chart legend of the moving standard deviation: its window and contract, and the line label. */
class MovingStandardDeviationIndicatorTest {

    private final MovingStandardDeviationIndicator msd = new MovingStandardDeviationIndicator();

    private static ChartPeriod period(MovingStandardDeviationIndicator msd, int length, String contract) {
        ChartPeriod average = new ChartPeriod(new ExponentialMovingAvgIndicator());
        average.putInt(BandOutputs.LENGTH_KEY, length);
        // The contract's description, not its symbol, is what the title shows: "SPX" appears
        // although the symbol is IBM.
        Contract2 c = new Contract2(8314, "IBM", null, "SMART", "USD");
        c.setDescription(contract);
        average.setContract(c);
        ChartPeriod period = new ChartPeriod(msd);
        period.setInputs(average);
        return period;
    }

    @Test
    void titleShowsTheWindowAndTheContractOfTheInput() {
        assertEquals(msd.getShortName() + "(20, IBM NASDAQ) daily", msd.getTitle("daily", period(msd, 20, "IBM NASDAQ")));
        // Empty text still leaves the space after the brackets.
        assertEquals(msd.getShortName() + "(5, SPX) ", msd.getTitle("", period(msd, 5, "SPX")));
    }

    @Test
    void theLineLabelIsAddedOnlyWhenThereIsText() {
        ChartPeriod period = period(msd, 20, "IBM");
        String line = ChartLabelPart.FULL_NAME.getLabel(0, msd);
        assertEquals(msd.getShortName() + "(20, IBM) daily " + line, msd.getLabel(0, "daily", period));
        // With empty text, the label stops after the title and the line name is dropped.
        assertEquals(msd.getShortName() + "(20, IBM) ", msd.getLabel(0, "", period));
    }
}
