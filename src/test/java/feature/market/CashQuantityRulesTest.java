/*
 * Tests CashQuantityRules through the RoundingSpinnerModel it steers, and through its order and
 * routing checks. With cash quantities permitted on the shared ClientContext, amounts below 100
 * step to whole units of their leading digit. Steps below one are scaled by the power of ten above
 * the amount. Without permission the spinner simply adds and takes its step. Separate checks cover
 * when an order counts as a cash order under a limit, and which instrument types and routes are
 * sized from the price.
 */
package feature.market;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jutils.Quantity;
import veldaren.spinner.RoundingSpinnerModel;

/** Stepping a cash amount in a size spinner: the cash-quantity rules choose the next and previous amounts. */
class CashQuantityRulesTest {

    /**
     * ClientContext is a singleton, so the permission is turned off after each test to keep it
     * from leaking into the next.
     */
    @AfterEach
    void cashQuantityOff() {
        ClientContext.getInstance().setCashQuantityPermitted(false);
    }

    private static Quantity q(double v) {
        return Quantity.of(v);
    }

    private static RoundingSpinnerModel spinner(double value, double step) {
        RoundingSpinnerModel m = new RoundingSpinnerModel();
        m.setStep(q(step));
        m.setValue(q(value));
        return m;
    }

    /**
     * Comparing with compareTo instead of equals lets 4 and 4.0 match whatever scale the Quantity
     * carries, and the message shows the value actually produced.
     */
    private static void assertSteps(double value, double step, double next, double previous) {
        RoundingSpinnerModel m = spinner(value, step);
        assertEquals(0, q(next).compareTo(m.getNextValue()), value + " up: " + m.getNextValue());
        assertEquals(0, q(previous).compareTo(m.getPreviousValue()), value + " down: " + m.getPreviousValue());
    }

    @Test
    void smallAmountsStepToTheNextWholeUnitOfTheirLeadingDigit() {
        ClientContext.getInstance().setCashQuantityPermitted(true);
        assertSteps(3.27, 1, 4, 3); // rounded up or down to the unit
        assertSteps(3, 1, 4, 2); // on the unit: a full unit
        assertSteps(25.3, 1, 30, 20); // tens below 100
        assertSteps(0.004, 1, 0.01, 0); // never finer than a cent
        assertSteps(130, 25, 150, 100); // 100 and up: the spinner's own step
    }

    @Test
    void aStepBelowOneIsScaledByThePowerOfTenAboveTheAmount() {
        ClientContext.getInstance().setCashQuantityPermitted(true);
        // The power of ten above 35 is 100, so the step is 0.5 × 100 = 50: up is 85, and down is
        // −15, held at 0.
        assertSteps(35, 0.5, 85, 0); // 0.5 x 100, kept at zero or more
        // For 400 the power above is 1000, so the step is 0.25 × 1000 = 250: 400 + 250 = 650 and
        // 400 − 250 = 150.
        assertSteps(100, 0.5, 600, 50); // up from 100 takes 0.5 x 1000, down 0.5 x 100
        assertSteps(400, 0.25, 650, 150);
    }

    @Test
    void withoutCashQuantitiesTheSpinnerStepsPlainly() {
        // The permission is still off from @AfterEach, so the cash rules play no part here.
        assertSteps(25.3, 1, 26, 24.3);
        assertSteps(35, 0.5, 35.5, 34.5);
    }

    @Test
    void aCashOrderCountsAsOneOnlyWithinItsLimit() {
        // CASH_QTY_DEFAULT marks this contract as taking cash amounts; the plain contract at the
        // end lacks the flag.
        Contract2 cashByDefault = new Contract2(934_001, "CQR", ColumnFilter.STOCK, "SMART", "USD");
        cashByDefault.setFlag(Contract2.Flag.CASH_QTY_DEFAULT, true);
        Order order = new Order(cashByDefault);
        assertFalse(CashQuantityRules.isCashQuantityOrder(order, 2000)); // no cash amount yet
        order.setCashQuantity(1000);
        assertTrue(CashQuantityRules.isCashQuantityOrder(order, 2000));
        // The limit is inclusive: 1000 against a limit of 1000 still counts, while 999.5 does not.
        assertTrue(CashQuantityRules.isCashQuantityOrder(order, 1000));
        assertFalse(CashQuantityRules.isCashQuantityOrder(order, 999.5));
        assertTrue(CashQuantityRules.isCashQuantityOrder(order, 0)); // no limit
        // A limit of 0 means no limit, and Double.MAX_VALUE is above any amount, so both count.
        assertTrue(CashQuantityRules.isCashQuantityOrder(order, Double.MAX_VALUE));
        Order plain = new Order(new Contract2(934_002, "CQS", ColumnFilter.STOCK, "SMART", "USD"));
        plain.setCashQuantity(1000);
        assertFalse(CashQuantityRules.isCashQuantityOrder(plain, 2000)); // cash amounts not permitted
    }

    @Test
    void onlySmartRoutedStocksAndFundsAreSizedFromThePrice() {
        // Only STOCK and FUND routed to SMART qualify; another exchange, another type or a null
        // type does not.
        assertTrue(CashQuantityRules.isCashQuantityPriceOverride(ColumnFilter.STOCK, "SMART"));
        assertTrue(CashQuantityRules.isCashQuantityPriceOverride(ColumnFilter.FUND, "SMART"));
        assertFalse(CashQuantityRules.isCashQuantityPriceOverride(ColumnFilter.STOCK, "NYSE"));
        assertFalse(CashQuantityRules.isCashQuantityPriceOverride(ColumnFilter.OPT, "SMART"));
        assertFalse(CashQuantityRules.isCashQuantityPriceOverride(null, "SMART"));
    }
}
