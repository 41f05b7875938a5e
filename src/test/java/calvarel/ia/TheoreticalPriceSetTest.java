/*
 * Builds a set holding a price scan and a delta scan on the grid 60 to 40 with mid 50, each value
 * a constant times the price. It checks adding another set, cloning, trimming to bounds, and
 * building a version trimmed or enlarged by a percent around the mid.
 */
package calvarel.ia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet.BasePriceType;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;
import org.junit.jupiter.api.Test;

/** A contract's theoretical price set: its scans kept on one underlying grid, summed across positions, trimmed and rescaled. */
class TheoreticalPriceSetTest {
    private static PriceScan scan(PriceScanType type, double slope) {
        PriceScan s = new PriceScan(5, 2, type);
        for (double x : new double[] {60, 55, 50, 45, 40}) s.addPricePoint(x, slope * x);
        return s;
    }

    private static TheoreticalPriceSet set() {
        TheoreticalPriceSet tps = new TheoreticalPriceSet(UnderDomainType.AbsolutePrice, BasePriceType.Close);
        tps.addScan(scan(PriceScanType.PS_TYPE_PS, 1));
        tps.addScan(scan(PriceScanType.PS_TYPE_DELTA, 0.1));
        return tps;
    }

    @Test
    void positionsAddUpPointByPoint() {
        TheoreticalPriceSet total = set(), other = set();
        other.addScan(scan(PriceScanType.PS_TYPE_GAMMA, 2));
        total.add(other, PriceScan::interp);
        // The int argument reads by grid index. Index 0 is price 60, so the two price scans sum to
        // 60 + 60 = 120; index 1 of delta gives 5.5 + 5.5 = 11.
        assertEquals(120.0, total.getPriceScan().getY(0), 1e-12);
        assertEquals(11.0, total.getPriceScan(PriceScanType.PS_TYPE_DELTA).getY(1), 1e-12);
        // Index 4 is price 40, so the other set's gamma scan gives 2 × 40 = 80 and total adds
        // nothing.
        assertEquals(80.0, total.getPriceScan(PriceScanType.PS_TYPE_GAMMA).getY(4), 1e-12, "a missing scan starts on the base grid");
        assertEquals(50.0, total.getUnderlyingMidPrice());
    }

    @Test
    void cloningLeavesTheSourceScansAlone() {
        TheoreticalPriceSet tps = set();
        tps.setTimeStamp(100);
        tps.getPriceScan(PriceScanType.PS_TYPE_DELTA).setTimestamp(200);
        TheoreticalPriceSet copy = tps.clone();
        assertEquals(200, tps.getPriceScan(PriceScanType.PS_TYPE_DELTA).getTimestamp());
        // The copy's delta scan carries the set's time stamp 100, not the scan's own 200.
        assertEquals(100, copy.getPriceScan(PriceScanType.PS_TYPE_DELTA).getTimestamp());
    }

    @Test
    void trimKeepsOtherScansOnTheBaseGrid() {
        TheoreticalPriceSet tps = set();
        tps.trim(42, 57);
        assertArrayEquals(new double[] {57, 55, 50, 45, 42}, tps.getPriceScan().getUnderlyingPrices());
        assertArrayEquals(tps.getPriceScan().getUnderlyingPrices(), tps.getPriceScan(PriceScanType.PS_TYPE_DELTA).getUnderlyingPrices());
        // Delta at the new top price 57 is 0.1 × 57 = 5.7.
        assertEquals(5.7, tps.getPriceScan(PriceScanType.PS_TYPE_DELTA).getY(0), 1e-12);
        assertEquals(50.0, tps.getUnderlyingMidPrice());
    }

    @Test
    void trimmedVersionSpansThePercentAroundTheMid() {
        TheoreticalPriceSet trimmed = TheoreticalPriceSet.createEnlargedOrTrimmedVersion(set(), 5, false);
        // 5% of the mid 50 is 2.5, so the grid runs from 52.5 to 47.5 with only 50 in between.
        assertArrayEquals(new double[] {52.5, 50, 47.5}, trimmed.getPriceScan().getUnderlyingPrices(), 1e-12);
        TheoreticalPriceSet wide = TheoreticalPriceSet.createEnlargedOrTrimmedVersion(set(), 40, true);
        // 40% above 50 reaches 70 at the top. Because the price scan's value equals its price,
        // reading 30 at index 6 puts price 30, which is 50 × 0.6, there.
        assertEquals(70.0, wide.getMaxX(), 1e-12);
        assertEquals(30.0, wide.getPriceScan().getY(6), 1e-12);
    }
}
