package tordenex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** The liquid-hours check of the date and time values of a basket entry's order. */
class BasketDateTimeValidatorTest {

    @Test
    void anOrderWithoutDateTimeValuesPasses() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertTrue(BasketDateTimeValidator.evaluateOf(new BasketDateTimeValidator(), null, order, new BasketHandler(true)));
    }
}
