package com.ib.odm.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** The key a historical curve is filed under: read from the reply's attributes, equal and ordered by its fields. */
class HistVolCurveKeyTest {

    private static String curve(String date, String exch, String pid) {
        return "<ivfn cid=\"265598\" d=\"" + date + "\" e=\"16:00:00\" ccy=\"USD\" exch=\"" + exch + "\" m=\"100\" pid=\"" + pid
                + "\">1,101.5,100,2,-0.1:0.3,0.1:0.25</ivfn>";
    }

    private static List<HistVolCurve$Key> keys(String... curves) {
        HistVolCurve$Response resp = HistCurveXmlParser.fromXml("7", "<HistCurves cid=\"265598\" d=\"20261215\" e=\"20270115\">"
                + String.join("", curves) + "</HistCurves>");
        List<HistVolCurve$Key> keys = new ArrayList<>(resp.getCurves().keySet());
        Collections.sort(keys);
        return keys;
    }

    @Test
    void aCurveIsFiledUnderItsAttributesWithTheSourceFromTheExchange() {
        HistVolCurve$Key key = keys(curve("2026-12-15", "mpiv", "SPX")).get(0);
        assertEquals(ContractID.valueOf(265598), key.getConid());
        assertEquals("20261215", key.getDate());
        assertEquals("160000", key.getExpiry());
        assertEquals("SPX", key.getCurveCode());
        assertEquals("100", key.getMultiplier());
        assertEquals(HistVolCurve.Source.MPIV, key.getSource());
        assertEquals(HistVolCurve.Source.UNDEFINED, keys(curve("20261215", "SMART", "SPX")).get(0).getSource());
    }

    @Test
    void keysWithTheSameFieldsCollapseAndOthersSortByProductBeforeDate() {
        List<HistVolCurve$Key> same = keys(curve("20261215", "SMART", "A"), curve("2026-12-15", "SMART", "A"));
        assertEquals(1, same.size());

        List<HistVolCurve$Key> sorted = keys(curve("20261214", "SMART", "B"), curve("20261216", "SMART", "A"),
                curve("20261215", "SMART", "A"));
        assertEquals(3, sorted.size());
        assertEquals(List.of("A", "A", "B"), List.of(sorted.get(0).getProductId(), sorted.get(1).getProductId(), sorted.get(2).getProductId()));
        assertEquals("20261215", sorted.get(0).getDate());
        assertTrue(sorted.get(0).compareTo(sorted.get(1)) < 0);
    }
}
