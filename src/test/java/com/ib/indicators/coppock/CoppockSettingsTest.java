package com.ib.indicators.coppock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.indicators.ma.MovingAvgType;
import com.ib.support.indicator.ChartPeriod;

/** The Coppock Curve's two rate-of-change periods, averaging length and method, saved with the chart. */
class CoppockSettingsTest {

    @Test
    void settingsAreSavedUnderNumberedKeysAndReadBack() {
        CoppockSettings settings = new CoppockSettings();
        assertEquals(14, settings.getRocPeriod(0));
        assertEquals(11, settings.getRocPeriod(1));
        assertEquals(10, settings.getAvgLength());
        assertEquals(MovingAvgType.EXPONENTIAL.getId(), settings.getMaId());
        settings.setRocPeriod(1, 5);
        settings.setAvgLength(4);
        settings.setMaId(MovingAvgType.WEIGHTED.getId());
        ChartPeriod period = new ChartPeriod("coppock");
        settings.save(period);
        assertEquals(14, period.getInt("rocPeriod1"));
        assertEquals(5, period.getInt("rocPeriod2"));
        CoppockSettings read = new CoppockSettings(period);
        assertEquals(5, read.getRocPeriod(1));
        assertEquals(4, read.getAvgLength());
        assertEquals(MovingAvgType.WEIGHTED.getId(), read.getMaId());
        assertEquals(11, new CoppockSettings().getRocPeriod(1), "the defaults stay as they were");
    }
}
