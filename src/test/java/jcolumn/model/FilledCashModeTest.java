package jcolumn.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The size text of an order sized in money: the filled amount in the contract's currency, then the order line. */
class FilledCashModeTest {

    private final Contract2 stock = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");

    private Order cashOrder(long filled, double averagePrice) {
        Order order = new Order(stock);
        order.setCashQuantity(500);
        order.getAttributes().setCashQuantity(500);
        order.setFilled(new Fraction(filled));
        order.setAveragePrice(averagePrice);
        return order;
    }

    @Test
    void filledAmountIsShownInTheContractCurrencyAboveTheOrderLine() {
        Order order = cashOrder(5, 40);
        QuantityMode mode = QuantityMode.forContract(stock, order);
        String text = mode.format(stock, order);
        String[] lines = text.split("<br>");
        assertEquals(2, lines.length, text);
        assertTrue(lines[0].endsWith(": 200 USD"), text);
        assertTrue(lines[1].contains("BUY"), text);
        assertFalse(lines[1].contains("Filled"), "a single order has no filled part: " + text);
    }

    @Test
    void rowShowsOnlyTheFilledAmountOfTheOrderItsChecksGive() {
        Order order = cashOrder(2, 25);
        OrderRow row = new OrderRow(new Order(stock));
        assertEquals("50 USD", QuantityMode.forPosition(new OrderRow(order)).formatPosition(row, r -> order));
    }

    @Test
    void nothingFilledShowsZeroAndARestrictedContractShowsNothing() {
        Order order = cashOrder(0, Double.MAX_VALUE);
        assertTrue(QuantityMode.forContract(stock, order).format(stock, order).contains(": 0 USD<br>"));
        stock.setFlag(Contract2.Flag.RESTRICTED, true);
        assertNull(QuantityMode.forContract(stock, cashOrder(5, 40)).format(stock, cashOrder(5, 40)));
    }
}
