package com.ib.chart.charting.legend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartPlot2;

import solleza.misc.DataSeries;
import cybezo.settings.ChartColorMgr;
import solleza.data.SeriesInfo;

/** The chart legend: its text export and the option toggle shown in it. */
class ChartLegendTest {

    private final Chart chart = new Chart(null, ChartColorMgr.create(), null);
    private final ChartPlot2 plot = new ChartPlot2(chart, "main");

    private static SeriesInfo series(String name) {
        return new SeriesInfo(name) {
            @Override
            public DataSeries getSeries() {
                return null;
            }
        };
    }

    private static List<String> lines(String text) {
        return Arrays.stream(text.split("\n")).filter(l -> !l.isEmpty()).toList();
    }

    @Test
    void legendTextListsEachGroupInNameOrderWithItsItems() {
        plot.setHidden(true);
        ChartLegend legend = new ChartLegend(plot, true);
        legend.addItem(series("Volume"));
        legend.addItem(series("aapl"));
        legend.addItem(series("aapl"));
        legend.addItem(null);

        assertEquals(List.of("[aapl]", "aapl [x]", "aapl [x]", "[Volume]", "Volume [x]"), lines(legend.toText()));
    }

    @Test
    void textRendererMarksHiddenItemsAndPutsGroupNamesInBrackets() {
        LegendTextRenderer r = new LegendTextRenderer();
        r.renderHeader("ES");
        r.renderLabel("Futures");
        r.renderItem(null);
        r.renderLabel("ESH7");
        r.renderVisibility(false);
        r.endItem();
        r.endGroup();
        r.renderGroup(null, 0);
        r.renderLabel("Studies");
        r.finish();
        assertEquals(List.of("Legend for >>ES<<", "[Futures]", "ESH7 [ ]", "[Studies]"), lines(r.toString()));
    }

    @Test
    void legendToggleSwitchesTheChartOption() {
        ToggleLegendItem toggle = new ToggleLegendItem(null, plot, 0, 0);
        assertFalse(toggle.isActive());
        toggle.onClick();
        assertTrue(chart.isOptionEnabled());
        assertTrue(toggle.isActive());
        toggle.onClick();
        assertFalse(toggle.isActive());
    }
}
