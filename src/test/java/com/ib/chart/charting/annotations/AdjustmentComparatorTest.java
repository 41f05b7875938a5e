package com.ib.chart.charting.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import solleza.xml.AdjustmentEntry;

/** A day's corporate actions are listed by currency, actions without a currency first. */
class AdjustmentComparatorTest {

    private static AdjustmentEntry entry(String currency) {
        return new AdjustmentEntry(null, 1.0, currency, null, null);
    }

    @Test
    void actionsAreOrderedByCurrencyWithMissingOnesFirst() {
        List<AdjustmentEntry> day = new ArrayList<>(Arrays.asList(entry("USD"), entry(null), entry("CAD"), entry("")));
        day.sort(new AdjustmentComparator());
        List<String> order = new ArrayList<>();
        day.forEach(e -> order.add(String.valueOf(e.getCurrency())));
        assertEquals(List.of("null", "", "CAD", "USD"), order);
    }
}
