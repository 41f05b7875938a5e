/*
 * Wraps one FixDimensionTransferRequest in a TransferRow and checks how the allocation table shows
 * it. The side is expected as its FIX character, and the quantity takes its sign from the side.
 * The display form groups thousands, while the plain form does not. The sort value is the quantity
 * times the leg's price, and the row is not editable. A cash leg, built with a currency in place
 * of a contract, gets Contract2.EMPTY as its contract.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;
import talnozo.Fraction;

/** A transfer leg shown as a row of the allocation table: side, signed quantity and sort value. */
class TransferRowTest {

    /**
     * Every asset leg is for the same stock at a price of 12.5, with accounts C1, U1 and Core, so
     * only the amount and the side change between rows.
     */
    private static TransferRow row(Fraction amount, FixCharUtil side) {
        Contract2 c = new Contract2(7311, "TRW", ColumnFilter.STOCK, "SMART", "USD");
        return new TransferRow(null, new FixDimensionTransferRequest("C1", "U1", "Core", c, amount, 12.5, side, 1, true));
    }

    @Test
    void aSellLegShowsANegativeGroupedQuantityAndSortsByItsValue() {
        TransferRow sell = row(new Fraction(1250), FixCharUtil.SELL);
        // In FIX, side '2' means sell.
        assertEquals('2', sell.getSide());
        assertEquals("-1,250", sell.getDisplayQuantity());
        assertEquals("-1250", sell.getPlainQuantity());
        // 1,250 x 12.5 = 15,625.
        assertEquals(15625.0, (Double) sell.getSortValue(), 1e-9);
        assertTrue(sell.isRebalance());
        assertFalse(sell.isCellEditable(null, null));
    }

    @Test
    void theSignComesFromTheSideAndFractionsWithoutDecimalFormKeepTheirValue() {
        assertEquals("1,250", row(new Fraction(1250), FixCharUtil.BUY).getDisplayQuantity());
        // 1/3 has no exact decimal form, so it is not cut down by the whole-share size formatter
        assertTrue(row(new Fraction(1, 3), FixCharUtil.SELL).getDisplayQuantity().startsWith("-0.333"));
        assertTrue(row(new Fraction(1, 3), FixCharUtil.BUY).getDisplayQuantity().startsWith("0.333"));

        // This constructor takes the currency "USD" where the asset leg takes a contract.
        TransferRow cash = new TransferRow(null, new FixDimensionTransferRequest("C1", "U1", "Core", "USD", new Fraction(250), 1, true));
        assertSame(Contract2.EMPTY, cash.getContract(), "a leg without an asset gets the empty contract");
        assertEquals("250", cash.getPlainQuantity());
    }
}
