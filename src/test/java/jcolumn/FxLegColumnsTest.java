/*
 * One EUR.USD buy of 20,000 is seen through two FxOrderRow legs that share the same Order: DIRECT
 * for the base currency and INVERTED for the quote. The side column shows BUY on the base leg and
 * SELL on the quote leg. Picking USD in the currency column turns the order into a cash quantity
 * of 20,000, and picking EUR from either leg turns cash quantity off and keeps the buy side.
 * Non-FX rows are blank, not editable, and still get a tooltip.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.fx.cell.QuoteDirection;
import feature.fx.order.FxOrderRow;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The FX order columns: the currency and side each leg shows, and picking the currency the amount is given in. */
class FxLegColumnsTest {

    /**
     * Starts at 736500 and is raised per order, so every order gets its own contract id.
     */
    private static int conid = 736_500;

    private static Order buyEuro() {
        Order order = new Order(new Contract2(conid++, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD"), "U1");
        order.setSide('B');
        order.setQuantity(20_000);
        return order;
    }

    @Test
    void eachLegShowsTheTradedCurrencyAndItsOwnSide() {
        Order order = buyEuro();
        FxOrderRow base = new FxOrderRow(order, QuoteDirection.DIRECT);
        FxOrderRow quote = new FxOrderRow(order, QuoteDirection.INVERTED);
        assertEquals("EUR", new FxCurrencyColumn().extractValue(base));
        assertEquals("BUY", new FxSideColumn().extractValue(base));
        assertEquals("SELL", new FxSideColumn().extractValue(quote)); // the quote currency is paid
    }

    /**
     * Both legs wrap the very same Order, so a value applied through one leg is read back through
     * the other.
     */
    @Test
    void pickedCurrencyIsWrittenToTheOrderFromEitherLeg() {
        FxCurrencyColumn column = new FxCurrencyColumn();
        Order order = buyEuro();
        FxOrderRow base = new FxOrderRow(order, QuoteDirection.DIRECT);
        FxOrderRow quote = new FxOrderRow(order, QuoteDirection.INVERTED);

        column.updateTextField(null, base, null, false); // fills the editor with the pair
        column.applyValue(null, base, "USD");
        assertTrue(order.isCashQuantity());
        assertEquals(20_000d, order.getCashQuantity());
        assertEquals("USD", column.extractValue(base));

        column.updateTextField(null, quote, null, false);
        column.applyValue(null, quote, "EUR"); // from the quote leg too, picking the base trades it
        assertFalse(order.isCashQuantity());
        assertEquals("EUR", column.extractValue(quote));
        assertTrue(order.isBuy());
    }

    @Test
    void nonFxOrdersAreBlankAndNotEditable() {
        // The stock row is built with a null direction, and both FX columns must still return null
        // for it.
        OrderRow stock = new FxOrderRow(new Order(new Contract2(conid++, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1"), null);
        FxCurrencyColumn column = new FxCurrencyColumn();
        assertNull(column.extractValue(stock));
        assertNull(new FxSideColumn().extractValue(stock));
        assertFalse(column.isEditable(null, stock));
        assertNotNull(column.getToolTipText(null, stock, null)); // says why
    }
}
