package com.ib.chart.charting.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.ib.chart.bridge.BridgeDataset;

import belvalio.chart.TwsGraphSettings;
import ji18n.Language;
import solleza.Validator;
import solleza.data.ChartData;
import solleza.settings.Bars;

/** The rows a bar's detailed tooltip lists, after the graph's display mode and settings. */
class DetailedBarTooltipTest {

    private static final Pattern ROW = Pattern.compile("<tr><td>(.*?): </td><td>(.*?)</td></tr>");

    private static List<String> rows(TwsGraphSettings graph) {
        StringBuilder html = new StringBuilder();
        ChartData bar = new ChartData(false, 10, 12, 9, 11, new Date(0), null, null, false, 0, 60000, null);
        new DetailedBarTooltip(new SimpleDateFormat("HH:mm"), new Validator(null), null)
                .appendBarDetails(html, new BridgeDataset(), 0, 0, bar, null, graph);
        List<String> rows = new ArrayList<>();
        for (Matcher m = ROW.matcher(html); m.find();) {
            rows.add(m.group(1) + "=" + m.group(2));
        }
        return rows;
    }

    private static String row(String key, String value) {
        return Language.translate(key) + "=" + value;
    }

    @Test
    void barsListTheirPricesVolumeAndAveragesWhileSimplifiedLinesDropVolumeAndTimeAverage() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setDisplayMode(Bars.BAR_H);
        graph.setShowVolumes(true);
        assertEquals(List.of(row("High", "12.0"), row("Low", "9.0"), row("Open", "10.0"), row("Close", "11.0"),
                row("Vol", ""), row("VWAP_of_the_bar", ""), row("Time_Avg", "")), rows(graph));

        graph.setDisplayMode(Bars.LINE);
        graph.setShowVolumes(false);
        graph.setHighLowHidden(true);
        assertEquals(List.of(row("Open", "10.0"), row("Close", "11.0"), row("VWAP_of_the_bar", "n/a"),
                row("High_Low", Language.translate("unknown"))), rows(graph));
    }
}
