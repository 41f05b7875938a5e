package com.ib.indicators.bollinger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputPrice;

/** The chart legend title of Bollinger bands and of the studies built on them: window, multiplier and, when shared, price and label. */
class BollingerBandsIndicatorTest {

    /** Bands at the given multiplier around a moving average of the given length over the given price. */
    private static ChartPeriod bands(BollingerBandsIndicator bb, double multiplier, int length, InputPrice price) {
        ChartPeriod period = new ChartPeriod(bb);
        period.putDouble(BollingerSettings.calculationParameterKey, multiplier);
        ChartPeriod middle = new ChartPeriod(new ExponentialMovingAvgIndicator());
        middle.putInt(BandOutputs.LENGTH_KEY, length);
        middle.setSource(price);
        period.setInputs(middle);
        return period;
    }

    @Test
    void titleShowsWindowAndMultiplierAndSharedTitleAddsPriceAndLabel() {
        BollingerBandsIndicator bb = new BollingerBandsIndicator();
        ChartPeriod period = bands(bb, 2.0, 20, InputPrice.SOURCE_CLOSE);

        assertEquals("BB(20,2.0)", bb.getTitle(null, period));
        assertEquals("BB(20,2.0)", bb.getTitle("", period), "an empty label is not shared");
        assertEquals(bb.getShortName() + "(20, 2.0 - " + InputPrice.SOURCE_CLOSE.getDisplayName() + ") IBM",
                bb.getTitle("IBM", period));

        ChartPeriod wide = bands(bb, 2.5, 50, InputPrice.SOURCE_HIGH);
        assertEquals("BB(50,2.5)", bb.getTitle(null, wide));
        assertEquals("%B(50, 2.5 - " + InputPrice.SOURCE_HIGH.getDisplayName() + ") AAPL",
                BollingerBandsIndicator.buildLabel("AAPL", "%B", wide));
    }
}
