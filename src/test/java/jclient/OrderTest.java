/*
 * Checks that a parent order's remaining size counts only its own unfilled quantity, not the
 * quantity of a child attached to it.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import talnozo.Fraction;

/** The sizes an order reports. */
class OrderTest {

    @Test
    void theRemainingSizeOfAParentLeavesItsAttachedChildrenOut() {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Order parent = new Order(ibm);
        parent.setQuantity(10);
        Order takeProfit = new Order(ibm);
        takeProfit.setQuantity(10);
        takeProfit.setParent(parent);

        parent.setFilled(new Fraction(4L));

        // 10 ordered minus 4 filled leaves 6; the take-profit child's 10 is not added.
        assertEquals(6.0, parent.getRemainingSize().doubleValue());
    }
}
