/*
 * Checks how PriceSource rounds each EFP quote side, both with and without a contract that
 * supplies market rules. Also checks how a display type maps to a BasisPointsComputationUsage.
 */
package feature.market.efp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belvalio.DisplayType;

import jclient.Contract2;

import talnozo.MarketRules;

/** EFP quote fields are rounded to a tick of the contract's rules, up for the ask side and down for the bid. */
class PriceSourceTest {

    @Test
    void eachSideRoundsToTheContractsTick() {
        Contract2 bond = new Contract2(17, "ZN", null, "CBOT", "USD");
        bond.setMarketRules(MarketRules.FRACTIONAL);
        // Under MarketRules.FRACTIONAL the step between the two results here is 0.03125. So 100.01
        // goes up to 100.03125 for the ask and down to 100.0 for the bid. 100.02 is nearer
        // 100.03125 than 100, so the last takes 100.03125.
        assertEquals(100.03125, PriceSource.forAskSide(() -> bond).computeFor(100.01));
        assertEquals(100.0, PriceSource.forBidSide(() -> bond).computeFor(100.01));
        assertEquals(100.03125, PriceSource.forLastSide(() -> bond).computeFor(100.02));
    }

    @Test
    void withoutAContractTheDefaultCentTickApplies() {
        // A null supplier and a supplier returning null both fall back to a cent: 12.341 goes up
        // to 12.35, 12.349 goes down to 12.34, and Double.MAX_VALUE passes through unrounded.
        assertEquals(12.35, PriceSource.forAskSide(null).computeFor(12.341));
        assertEquals(12.34, PriceSource.forBidSide(() -> null).computeFor(12.349));
        assertEquals(Double.MAX_VALUE, PriceSource.forLastSide(null).computeFor(Double.MAX_VALUE));
    }

    @Test
    void directUsageFollowsTheRateForm() {
        assertEquals(BasisPointsComputationUsage.DIRECT_ANNUAL, BasisPointsComputationUsage.direct(DisplayType.ANNUALIZED_RATE));
        assertEquals(BasisPointsComputationUsage.DIRECT_COMPOUND, BasisPointsComputationUsage.direct(DisplayType.COMPOUND_RATE));
        assertEquals(BasisPointsComputationUsage.DIRECT, BasisPointsComputationUsage.direct(DisplayType.NORMAL));
    }
}
