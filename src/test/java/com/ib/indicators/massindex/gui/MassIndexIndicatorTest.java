/*
 * Checks that the Mass Index indicator builds its chart title from the periods saved under a
 * ChartPeriod. A period with nothing saved falls back to the sum and average periods 25, 9 and 9.
 */
package com.ib.indicators.massindex.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.indicators.massindex.MassIndexSettings;
import com.ib.support.indicator.ChartPeriod;

/** The chart titles a Mass Index study with the periods saved for it. */
class MassIndexIndicatorTest {

    @Test
    void titleShowsTheSavedSumAndAveragePeriods() {
        MassIndexIndicator indicator = new MassIndexIndicator();
        ChartPeriod period = new ChartPeriod("massindex");
        MassIndexSettings settings = indicator.createSettings(period);
        settings.setValue(MassIndexSettings.Property.SUM_PERIOD, 20);
        settings.setValue(MassIndexSettings.Property.FIRST_MA_PERIOD, 5);
        settings.setValue(MassIndexSettings.Property.SECOND_MA_PERIOD, 0); // raised to 1
        settings.save(period);

        // The title reads: name, sum period, then EMA with the first and second periods, then the
        // symbol. The second period shows 1, not the 0 that was set.
        assertEquals("Mass Index(20, EMA:5,1) AAPL", indicator.getTitle("AAPL", period));
        // With an empty symbol the title still ends in the space that would precede it.
        assertEquals("Mass Index(25, EMA:9,9) ", indicator.getTitle("", new ChartPeriod("fresh")));
        assertTrue(indicator.usesSeparatePane());
    }
}
