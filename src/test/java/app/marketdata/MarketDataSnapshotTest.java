/*
 * Tests MarketDataSnapshot: turning the feed's flag bits into halted and eligible values, the two
 * flag readers, and the list of IndivBookData levels that a DEEP snapshot holds and prints. A TOP
 * snapshot has no depth levels.
 */
package app.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A market data reading: flags from the feed's bits, timestamps, deep book levels. */
class MarketDataSnapshotTest {

    private static MarketDataSnapshot snapshot(MarketDataType type) {
        // Only the payload and the type are set; the other two arguments stay null.
        return new MarketDataSnapshot("payload", null, type, null);
    }

    @Test
    void flagBitsSetHaltedAndEligibleAndTheFlagReadersWaitForBits() {
        MarketDataSnapshot s = snapshot(MarketDataType.TOP);
        assertFalse(s.isFlagOne() || s.isFlagTwo());
        // 5 is binary 101. It sets bid halted and bid eligible to 1 and leaves both ask values at
        // 0.
        s.setFlagsFromBits(5);
        assertEquals(1, s.getBidHalted());
        assertEquals(0, s.getAskHalted());
        assertEquals(1, s.getBidEligible());
        assertEquals(0, s.getAskEligible());
        // Flag bits 2 switch on flag two only; before any flag bits both readers are false.
        s.setFlagBits(2);
        assertFalse(s.isFlagOne());
        assertTrue(s.isFlagTwo());
        // A TOP snapshot prints only the two eligibility values.
        assertEquals(" BidEligible: 1 AskEligible: 0", s.toString());
    }

    @Test
    void deepSnapshotsKeepLevelsWhoseFirstNamedSideSticksAndPrintThem() {
        assertNull(snapshot(MarketDataType.TOP).getDepthLevels());
        MarketDataSnapshot deep = snapshot(MarketDataType.DEEP);
        deep.setBid(Quantity.ofTicks(10));
        IndivBookData level = new IndivBookData(7, IndivBookData.MODIFY, "MM1");
        level.updatePrice(1, Quantity.ofTicks(1025));
        level.updatePrice(4, Quantity.ofTicks(3));
        deep.getDepthLevels().add(level);
        // The printout of a deep snapshot lists each level's entry id, operation, side, price
        // ticks, size ticks and market maker.
        assertEquals("\r\nDeepMarketData\r\n\r\n(Order Entry ID:) 7  (Operation Type:) Modify (Side:) Ask"
                + "  (Price:) IndivMarketData Ticks: 1025 denominator: max"
                + "  (Size:) IndivMarketData Ticks: 3 denominator: max Market Maker: MM1\r\n", deep.toString());

        // After a DELETE_BID update the level's side is BID. Its price 10.25 in hundredths is
        // 10.25 / 0.01 = 1025 ticks with denominator 100.
        level.update(IndivBookData.DELETE_BID, 8, jutils.Quantity.ONE, jutils.Quantity.ONE, 10.25, jutils.Quantity.HUNDREDTH);
        assertEquals(IndivBookDataSide.BID, level.getEffectiveSide());
        assertEquals(1025, level.getPrice().getTicks());
        assertEquals(100.0, level.getPrice().getDenominator(), 1e-9);
    }
}
