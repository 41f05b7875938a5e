package com.ib.chart.charting.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import feature.mt.shared.history.Adjustment.DividendDistributionType;
import feature.mt.shared.history.Adjustment.DividendPaymentType;

import jutils.pattern.PatternKey3;

/** Cash dividends are summed per currency, payment and distribution type, in a fixed key order. */
class DividendCashKeyOrderTest {

    private static PatternKey3<String, DividendPaymentType, DividendDistributionType> key(String currency,
            DividendPaymentType payment, DividendDistributionType distribution) {
        return new PatternKey3<>(currency, payment, distribution);
    }

    private static void add(Map<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double> cashes,
            PatternKey3<String, DividendPaymentType, DividendDistributionType> key, double amount) {
        // as the chart sums the cash dividends of one day
        double current = cashes.containsKey(key) ? cashes.get(key) : 0d;
        cashes.put(key, current + amount);
    }

    @Test
    void keysAreOrderedByCurrencyThenPaymentTypeAndEqualKeysAreSummed() {
        Map<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double> cashes =
                new TreeMap<>(new DividendRecordComparator());
        add(cashes, key("USD", DividendPaymentType.SPECIAL, DividendDistributionType.CASH), 1.0);
        add(cashes, key("USD", DividendPaymentType.REGULAR, DividendDistributionType.CASH), 0.25);
        add(cashes, key("CAD", DividendPaymentType.REGULAR, DividendDistributionType.CASH), 0.20);
        add(cashes, key("USD", DividendPaymentType.REGULAR, DividendDistributionType.CASH), 0.10);

        assertEquals(3, cashes.size());
        List<String> order = new ArrayList<>();
        for (Map.Entry<PatternKey3<String, DividendPaymentType, DividendDistributionType>, Double> e : cashes.entrySet()) {
            PatternKey3<String, DividendPaymentType, DividendDistributionType> k = e.getKey();
            order.add(k.a(0) + " " + k.a(1) + " " + k.a(2));
        }
        assertEquals(List.of("CAD REGULAR CASH", "USD REGULAR CASH", "USD SPECIAL CASH"), order);
        assertEquals(0.35, cashes.get(key("USD", DividendPaymentType.REGULAR, DividendDistributionType.CASH)), 1e-12);
    }
}
