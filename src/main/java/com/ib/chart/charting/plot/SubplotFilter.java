package com.ib.chart.charting.plot;

import java.util.ArrayList;
import java.util.List;

import com.ib.chart.charting.ChartItem;

/**
 * Splits the items of a chart into studies and the other parts of the price chart.
 */
public final class SubplotFilter {

    private SubplotFilter() {
    }

    /** The study items, in their order. */
    public static List<ChartItem> getStudyItems(List<ChartItem> items) {
        return filter(items, true);
    }

    /** The items that are not studies, in their order. */
    public static List<ChartItem> getNonStudyItems(List<ChartItem> items) {
        return filter(items, false);
    }

    private static List<ChartItem> filter(List<ChartItem> items, boolean studies) {
        List<ChartItem> result = new ArrayList<ChartItem>();
        for (ChartItem item : items) {
            if (item.isStudy() == studies) {
                result.add(item);
            }
        }
        return result;
    }
}
