/*
 * Checks that an aggregator built with a null leg source and then recalculated reports zero buy
 * amount, sell amount, commission and SEC fees.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The leg totals of a combo row. */
class ComboLegAggregatorTest {

    @Test
    void totalsWithoutLegsAreZero() {
        ComboLegAggregator legs = new ComboLegAggregator(null);
        legs.recalculateTotals();
        assertEquals(0.0, legs.getBuyAmount());
        assertEquals(0.0, legs.getSellAmount());
        assertEquals(0.0, legs.getCommission());
        assertEquals(0.0, legs.getSecFees());
    }
}
