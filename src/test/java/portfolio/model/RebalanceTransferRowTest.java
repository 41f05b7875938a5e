package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;
import talnozo.Fraction;

/** A transfer leg shown as a row of the transfer table. */
class RebalanceTransferRowTest {

    private static FixDimensionTransferRequest asset(double qty, FixCharUtil side, String to) {
        Contract2 c = new Contract2(7301, "RTR", ColumnFilter.STOCK, "SMART", "USD");
        return new FixDimensionTransferRequest("C1", "U1", to, c, new Fraction(qty), 12.0, side, 1, true);
    }

    @Test
    void rowShowsTheLegsNameSideAndQuantity() {
        FixDimensionTransferRequest cashLeg = new FixDimensionTransferRequest("C1", "U1", "Core", "USD", new Fraction(250), 1, true);
        assertEquals("USD", new RebalanceTransferRow(null, cashLeg).getName());

        RebalanceTransferRow sell = new RebalanceTransferRow(null, asset(2.5, FixCharUtil.SELL, "Core"));
        assertEquals("RTR", sell.getName());
        assertEquals('2', sell.getSide());
        assertEquals("-2.5", sell.getPlainQuantity());
        RebalanceTransferRow buy = new RebalanceTransferRow(null, asset(3, FixCharUtil.BUY, "Core"));
        assertEquals('1', buy.getSide());
        assertEquals("3", buy.getPlainQuantity());
        assertEquals("3", buy.getDisplayQuantity());
        assertFalse(buy.isRebalance()); // not owned by a rebalance model
    }

    @Test
    void onlyLegsBetweenTheSameAccountsAreAbsorbed() {
        RebalanceTransferRow row = new RebalanceTransferRow(null, asset(3, FixCharUtil.BUY, "Core"));
        assertTrue(row.absorb(asset(2, FixCharUtil.SELL, "Core")));
        assertEquals(1.0, row.getQuantity());
        assertFalse(row.absorb(asset(2, FixCharUtil.BUY, "U9"))); // other to-account
        assertEquals(1.0, row.getQuantity());
    }
}
