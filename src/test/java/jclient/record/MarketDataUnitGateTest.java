/*
 * Checks MarketDataUnitGate's per-unit and any-unit answers for a contract whose live-feed flag is
 * set. unitOfKind() picks a MarketDataUnit by looking up each unit's ordinal in
 * MarketDataUnitMap.units, so the tests name kinds rather than specific units. Five kinds are
 * tried against the STANDARD, DEFAULT, null and CONTRACT_CURRENCY instrument types.
 */
package jclient.record;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;

import jfix.InstrumentType;

class MarketDataUnitGateTest {

    /**
     * Returns the first unit, in declaration order, whose entry in the units table equals the
     * kind; if no unit has that kind the test fails with an AssertionError.
     */
    private static MarketDataUnit unitOfKind(int kind) {
        for (MarketDataUnit u : MarketDataUnit.values()) {
            if (MarketDataUnitMap.units[u.ordinal()] == kind) {
                return u;
            }
        }
        throw new AssertionError("no unit of kind " + kind);
    }

    private static Contract2 liveContract() {
        Contract2 c = new Contract2(1, "ABC", null, "SMART", "USD");
        // The live-feed flag is set on every contract these tests use.
        c.setFlag(Contract2.Flag.LIVE_FEED, true);
        return c;
    }

    @Test
    void aLiveFeedShowsEachKindOfUnitAsItsInstrumentTypeSupportsIt() {
        Contract2 c = liveContract();
        MarketDataUnit top = unitOfKind(MarketDataUnitMap.TOP);
        MarketDataUnit delayedPrice = unitOfKind(MarketDataUnitMap.DELAYED_PRICE);
        MarketDataUnit delayedSize = unitOfKind(MarketDataUnitMap.DELAYED_SIZE);
        MarketDataUnit frozen = unitOfKind(MarketDataUnitMap.FROZEN);
        MarketDataUnit snapshot = unitOfKind(MarketDataUnitMap.SNAPSHOT);

        // STANDARD allows all five kinds, while DEFAULT and a null type allow none of them.
        for (MarketDataUnit u : new MarketDataUnit[] {top, delayedPrice, delayedSize, frozen, snapshot}) {
            assertTrue(MarketDataUnitGate.isUnitAllowed(c, InstrumentType.STANDARD, u), u.name());
            assertFalse(MarketDataUnitGate.isUnitAllowed(c, InstrumentType.DEFAULT, u), u.name());
            assertFalse(MarketDataUnitGate.isUnitAllowed(c, null, u), u.name());
        }
        // Cash has no frozen values but does have delayed ones.
        assertFalse(MarketDataUnitGate.isUnitAllowed(c, InstrumentType.CONTRACT_CURRENCY, frozen));
        assertTrue(MarketDataUnitGate.isUnitAllowed(c, InstrumentType.CONTRACT_CURRENCY, delayedSize));
    }

    @Test
    void anyUnitStopsAtTheFirstAllowedOne() {
        Contract2 c = liveContract();
        MarketDataUnit frozen = unitOfKind(MarketDataUnitMap.FROZEN);
        MarketDataUnit top = unitOfKind(MarketDataUnitMap.TOP);
        // Frozen is refused for CONTRACT_CURRENCY but top is allowed, so one allowed unit in the
        // list is enough to return true.
        assertTrue(MarketDataUnitGate.isAnyUnitAllowed(c, InstrumentType.CONTRACT_CURRENCY, frozen, top));
        assertFalse(MarketDataUnitGate.isAnyUnitAllowed(c, InstrumentType.CONTRACT_CURRENCY, frozen));
        // With no units passed there is nothing to allow, so the answer is false.
        assertFalse(MarketDataUnitGate.isAnyUnitAllowed(c, InstrumentType.STANDARD));
    }
}
