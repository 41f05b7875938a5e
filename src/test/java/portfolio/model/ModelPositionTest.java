/*
 * Tests how a model position becomes an allocation and how its clone and currency behave. The
 * worked cases show size divided by the magnifier for a buy, and cash-quantity sells scaled by the
 * percentage, then rounded.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;

class ModelPositionTest {

    private static final Contract2 STOCK = new Contract2(11, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void buyAllocatesSizeOverMagnifierUnscaled() {
        // A buy of 5 with magnifier 2 allocates 2.5, and the 0.5 percentage is not applied.
        ModelPosition p = new ModelPosition(null, STOCK, new AccountSpec("U100"), '1', 5, 2, 0.5);
        Allocation a = p.toAllocation();
        assertEquals("U100", a.getAccount());
        assertEquals(2.5, a.getAmount(), 1e-9);
    }

    @Test
    void cashQuantitySellIsScaledByPercentageAndRoundedToSizeRule() {
        // For the cash-quantity side '2', 9 scaled by 0.5 is 4.5, which becomes 4.
        ModelPosition p = new ModelPosition(null, STOCK, new AccountSpec("U100"), '2', 9, 1, 0.5);
        assertEquals(4.0, p.toAllocation().getAmount(), 1e-9);
    }

    @Test
    void copyKeepsItsOwnSizeAndCurrencyFollowsModel() {
        ModelPosition p = new ModelPosition(null, STOCK, new AccountSpec("U100", "Growth"), '1', 5, 1, 1);
        ModelPosition copy = p.clone();
        // Growing the clone by 3 leaves the original at 5.
        copy.increaseSize(3);
        assertEquals(5, p.getSize());
        assertEquals(8, copy.getSize());
        assertEquals("Growth", p.getCurrency());
        // The model name in the account spec becomes the currency, and an account spec with no
        // model name gives Core.
        assertEquals("Core", new ModelPosition(null, STOCK, new AccountSpec("U100"), '1', 5, 1, 1).getCurrency());
    }
}
