package com.ib.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.ChartWindowContent;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/** Cleaning a chart window's content of charts that cannot be shown. */
class ChartValidatorTest {

    @Test
    void chartsWithoutPrimarySettingsAreDroppedFromTheContentInPlace() {
        TwsChartSettings shown = new TwsChartSettings(new TwsGraphSettings(true), null, null, false, "AAPL");
        ChartWindowSetting setting = new ChartWindowSetting();
        setting.getList().add(new TwsChartSettings());
        setting.getList().add(shown);
        ChartWindowContent content = new ChartWindowContent();
        content.setWindowSetting(setting);

        assertTrue(ChartValidator.removeInvalidCharts(content));
        assertEquals(List.of(shown), setting.getList());
        assertFalse(ChartValidator.removeInvalidCharts(content)); // nothing left to drop
    }

    @Test
    void contentWithoutChartsHasNothingToDrop() {
        assertFalse(ChartValidator.removeInvalidCharts(null));
        assertFalse(ChartValidator.removeInvalidCharts(new ChartWindowContent()));
        assertFalse(ChartValidator.isValidChart(null, false));
    }
}
