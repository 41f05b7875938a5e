/*
 * Checks Lane's stochastics. Settings loaded from a period, edited and saved are what getTitle and
 * a fresh loadSettings then read. The study must expose two output descriptors with fixed keys and
 * render order.
 */
package com.ib.indicators.stochastic.lanes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ib.indicators.stochastic.base.StochasticSettings;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.OutputDescriptor;
import org.junit.jupiter.api.Test;

/** Lane's stochastics study: its title shows the saved observation period and the fixed 3-bar smoothing, and it draws %D under %K. */
class LanesStochasticsIndicatorTest {
    private final LanesStochasticsIndicator study = new LanesStochasticsIndicator();

    @Test
    void titleShowsTheSavedObservationPeriodThenTheLabel() {
        ChartPeriod period = new ChartPeriod(study);
        StochasticSettings settings = study.loadSettings(period);
        settings.setObservationPeriod(21);
        settings.save(period);
        String name = study.getShortName();
        assertEquals(name + " (21, 3, 3) SPY", study.getTitle("SPY", period));
        assertEquals(21, study.loadSettings(period).getObservationPeriod());
        // Both an empty period and a null period fall back to 14 bars, while the two smoothings
        // stay at 3.
        assertEquals(name + " (14, 3, 3) SPY", study.getTitle("SPY", new ChartPeriod(study)), "nothing saved: 14 bars");
        assertEquals(name + " (14, 3, 3) SPY", study.getTitle("SPY", null));
    }

    @Test
    void drawsDFirstThenKAsLines() {
        OutputDescriptor[] outputs = study.getOutputDescriptors();
        assertEquals(2, outputs.length);
        // Descriptors are told apart by their band-name keys; only %K's output type is checked.
        assertEquals("%D", outputs[0].getBandName().getKey());
        assertEquals(1, outputs[0].getRenderOrder());
        assertEquals("%K", outputs[1].getBandName().getKey());
        assertEquals(2, outputs[1].getRenderOrder());
        assertEquals(OutputDescriptor.OutputType.LINE, outputs[1].getOutputType());
    }
}
