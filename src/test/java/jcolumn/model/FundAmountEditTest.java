/*
 * Builds buy order-entry rows for fund and stock contracts and edits their amount through the
 * model the quantity column returns, cast to dividendsSplitsKey. A typed amount lands in the
 * order's MonetaryValueShares attribute. Off-tick input is refused with a warning and nothing
 * stored. A last price of 20 turns an amount of 1000 into 50 shares.
 */
package jcolumn.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.QuantityColumn;
import jfix.ColumnFilter;
import jutils.StringUtils;
import norrivio.attribs.MonetaryValueShares;
import talnozo.Fraction;
import talnozo.MarketRules;

/**
 * The money amount of a fund order typed into the quantity cell of an order entry row, through the
 * editing interface of the model the quantity column picks for the row.
 */
class FundAmountEditTest {

    private static OrderRow entryRow(ColumnFilter secType) {
        Order order = new Order(new Contract2(77, "FUNDX", secType, "FUNDSERV", "USD"));
        // Every row is an order-entry buy; the stock row shows that this setup alone does not make
        // the amount editable.
        order.setFlag(Order.Flag.ORDER_ENTRY, true);
        order.setSide('B');
        return new OrderRow(order);
    }

    private static dividendsSplitsKey modelFor(OrderRow row) {
        QuantityColumn column = new QuantityColumn() { };
        // Initialized with null context and layout; getModelFor works without them here.
        column.initialize(null, null, 0);
        return (dividendsSplitsKey) column.getModelFor(row);
    }

    private static Object amount(OrderRow row) {
        // Reads the money amount stored on the order, or null when none was taken.
        return row.getOrder().getAttributes().getValue(MonetaryValueShares.class);
    }

    @Test
    void anAmountOnTheTickIsStoredAsTheFundOrdersMoneyValue() {
        OrderRow fund = entryRow(ColumnFilter.FUND);
        dividendsSplitsKey model = modelFor(fund);
        assertTrue(model.isEditable(null, fund));
        // Surrounding spaces are accepted, and 1000 is stored as the double 1000.0.
        model.setValue(null, fund, " 1000 ");
        assertEquals(1000.0, amount(fund));
        OrderRow stock = entryRow(ColumnFilter.STOCK);
        assertFalse(modelFor(stock).isEditable(null, stock));
    }

    @Test
    void anAmountOffTheTickIsRefusedWithAWarning() throws Exception {
        OrderRow fund = entryRow(ColumnFilter.FUND);
        dividendsSplitsKey model = modelFor(fund);
        // 1000.005 falls between ticks, so nothing is stored.
        model.setValue(null, fund, "1000.005");
        // Disposes every open window on the event thread; invokeAndWait also waits for the
        // event-thread work already queued before the checks run.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        assertNull(amount(fund));
        // The warning text is read back through StringUtils.lastMessage and must mention Limit.
        assertTrue(StringUtils.lastMessage().contains("Limit"), StringUtils.lastMessage());
    }

    @Test
    void aNewPriceKeepsTheAmountAndRecomputesTheShares() {
        Order order = entryRow(ColumnFilter.FUND).getOrder();
        order.getContract().getInstrumentState().setLast(20);
        MonetaryValueShares.SHARES.update(order, Fraction.of(1000));
        assertEquals(1000.0, order.getAttributes().getValue(MonetaryValueShares.class));
        // 1000 / 20 = 50 shares, while the money value stays 1000.
        assertEquals(50.0, order.getAttributes().getValue());
    }

    @Test
    void theQuantityCellShowsTheAmountItStored() {
        QuantityColumn column = new QuantityColumn() { };
        column.initialize(null, null, 0);
        OrderRow fund = entryRow(ColumnFilter.FUND);
        // Explicit market rules are set before editing; under them 1000 is accepted and stored.
        fund.getOrder().getContract().setMarketRules(new MarketRules(1, "T", new double[][] {{0, 0.01}}, 2, 0, 1, false));
        dividendsSplitsKey model = (dividendsSplitsKey) column.getModelFor(fund);
        model.setValue(null, fund, "1000");
        assertEquals(1000.0, amount(fund));
        // The quantity column shows the stored amount as 1000.0.
        assertEquals("1000.0", String.valueOf(column.getValue(fund)));
    }
}
