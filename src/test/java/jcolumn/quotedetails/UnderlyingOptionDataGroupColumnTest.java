/*
 * Checks when the underlying option data group row is visible: only for an option with an
 * underlying while the details display mode is UNDERLYING_PRICES. The display mode lives in the
 * shared session configuration. Each test instance saves it when built, and the AfterEach hook
 * restores it. option builds an option contract, optionally with a stock underlying whose conid is
 * one higher.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsConfig.DetailsDisplayMode;

/** The quote details option data group shows for a derivative with an underlying while underlying prices are shown. */
class UnderlyingOptionDataGroupColumnTest {

    private final QuoteDetailsConfig details = ClientContext.getInstance().getSession().getConfig().getDetails();
    private final DetailsDisplayMode saved = details.getDisplayMode();

    @AfterEach
    void restore() {
        details.setDetailsDisplayMode(saved);
    }

    private static OrderRow option(int conid, boolean withUnderlying) {
        Contract2 option = new Contract2(conid, "IBM", ColumnFilter.OPTION, "SMART", "USD");
        if (withUnderlying) {
            option.setUnderlying(new Contract2(conid + 1, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        }
        OrderRow row = new OrderRow();
        row.setContract(option);
        return row;
    }

    @Test
    void anOptionWithItsUnderlyingShowsTheGroupInUnderlyingPricesMode() {
        details.setDetailsDisplayMode(DetailsDisplayMode.UNDERLYING_PRICES);
        assertTrue(new UnderlyingOptionDataGroupColumn().isRowVisible(option(61_001, true)));
    }

    @Test
    void otherRowsAndTheValuationModeHideIt() {
        UnderlyingOptionDataGroupColumn column = new UnderlyingOptionDataGroupColumn();
        // The mode is set to underlying prices first, so each false result below comes from the
        // row itself and not from the mode.
        details.setDetailsDisplayMode(DetailsDisplayMode.UNDERLYING_PRICES);
        assertFalse(column.isRowVisible(option(61_011, false)), "no underlying");
        OrderRow stock = new OrderRow();
        stock.setContract(new Contract2(61_021, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertFalse(column.isRowVisible(stock), "an underlying itself");
        assertFalse(column.isRowVisible(null));
        // The same kind of row passes in the other test; only the mode differs here, so
        // UNDERLYING_VALUATION alone hides it.
        details.setDetailsDisplayMode(DetailsDisplayMode.UNDERLYING_VALUATION);
        assertFalse(column.isRowVisible(option(61_031, true)));
    }
}
