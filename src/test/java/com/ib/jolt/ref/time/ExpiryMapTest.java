package com.ib.jolt.ref.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Values kept by expiry in date order (a term structure), and the curve of years from an anchor expiry made from them. */
class ExpiryMapTest {

    private static final Expiry JAN = new Expiry("20270101");
    private static final Expiry FEB = new Expiry("20270201");
    private static final Expiry MAR = new Expiry("20270301");
    private static final Expiry APR = new Expiry("20270401");

    @Test
    void valuesAreKeptInExpiryOrder() throws Exception {
        ExpiryMap<String> map = new ExpiryMap<>();
        map.put(MAR, "m");
        map.put(JAN, "j");
        map.put(new Pair2<>(FEB, "f"));
        map.put(MAR, "m2"); // replaced, not listed twice
        assertEquals(Arrays.asList(JAN, FEB, MAR), map.getExpiries());
        assertEquals("[(20270101, j)(20270201, f)(20270301, m2)]", map.toString());
        assertEquals("m2", map.entries().get(2).second());

        @SuppressWarnings("unchecked")
        ExpiryMap<String> copy = (ExpiryMap<String>) map.clone();
        assertEquals("f", map.remove(FEB));
        assertEquals(Arrays.asList(JAN, MAR), map.getExpiries());
        assertNull(map.getEntry(FEB));
        assertEquals(3, copy.size(), "the copy keeps its own entries");
        assertEquals("f", copy.get(FEB));
    }

    @Test
    void curveKeysAreYearsFromTheAnchorAndPastExpiriesCountAsNow() {
        ExpiryMap<String> map = new ExpiryMap<>();
        map.put(APR, "a");
        map.put(JAN, "j");
        map.put(FEB, "f");
        map.put(MAR, "m");
        ExpiryCurve<String> curve = map.newCurve(FEB);
        assertEquals(FEB, curve.getExpiry());
        assertEquals(3, curve.size(), "January and February both fall on 0");
        assertEquals("f", curve.get(0.0), "the later of the two");
        assertEquals("m", curve.get(28 / 365.0));
        double april = Expiry.getYearsTillExpiryWithFractionDays(FEB, APR);
        assertEquals("a", curve.get(april));
        assertEquals(Arrays.asList(0.0, 28 / 365.0, april), curve.entries().stream().map(Pair2::first).toList());

        ExpiryCurve<String> later = curve.shift(0.5);
        assertEquals("f", later.get(0.5));
        assertEquals("a", later.get(april + 0.5));
        assertTrue(curve.get(0.5) == null, "the curve shifted is a new one");
    }
}
