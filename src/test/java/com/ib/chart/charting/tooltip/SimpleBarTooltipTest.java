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
import trader.common.tag.Tags;

/** The rows of a bar's simple tooltip: prices after the bar's fixed high and low, then the volume. */
class SimpleBarTooltipTest {

    private static final Pattern ROW = Pattern.compile("<tr><td>(.*?): </td><td>(.*?)</td></tr>");

    /** A bar of open 10, high 12, low 9, close 11 with the given ends fixed, as the feed marks them. */
    private static ChartData bar(boolean highFixed, boolean lowFixed) {
        return new ChartData(false, 10, 12, 9, 11, new Date(0), null, null, false, 0, 60000, null) {
            {
                if (highFixed) bar.setHighFixed(12);
                if (lowFixed) bar.setLowFixed(9);
            }
        };
    }

    private static List<String> rows(ChartData bar) {
        StringBuilder html = new StringBuilder();
        new SimpleBarTooltip(new SimpleDateFormat("HH:mm"), new Validator(null), null)
                .appendBarDetails(html, new BridgeDataset(), 0, 0, bar, null, new TwsGraphSettings(true));
        List<String> rows = new ArrayList<>();
        for (Matcher m = ROW.matcher(html); m.find();) {
            rows.add(m.group(1) + "=" + m.group(2));
        }
        return rows;
    }

    private static String row(String label, String value) {
        return Language.translate(label) + "=" + value;
    }

    @Test
    void aFixedHighShowsHighAndCloseAndAFixedLowShowsLowAndOpen() {
        String vol = row(Tags.VOLUME.getLabel(), "");
        assertEquals(List.of(row(Tags.HIGH.getText(), "12.0"), row(Tags.CLOSE.getText(), "11.0"), vol), rows(bar(true, false)));
        assertEquals(List.of(row(Tags.LOW.getText(), "9.0"), row(Tags.OPEN.getText(), "10.0"), vol), rows(bar(false, true)));
        assertEquals(List.of(row(Tags.HIGH.getText(), "12.0"), row(Tags.LOW.getText(), "9.0"), row(Tags.OPEN.getText(), "10.0"),
                row(Tags.CLOSE.getText(), "11.0"), vol), rows(bar(true, true)));
        assertEquals(List.of(vol), rows(bar(false, false)));
    }
}
