/*
 * Checks BasisPoints.isDisplayTypeChanged on a fresh stock order while the user's basis points
 * display type is set to different values. Tests here change that preference through the global
 * ClientContext, so it is saved before each test and put back after it.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.UserPreferences;
import jfix.ColumnFilter;
import belvalio.DisplayType;

/** Whether an order's basis points are shown in another rate type than the user's preferred one. */
class BasisPointsDisplayTypeTest {

    private DisplayType was;

    private static UserPreferences.BasisPointsPreferences prefs() {
        return ClientContext.getInstance().getPreferences().getBasisPointsPreferences();
    }

    @BeforeEach
    void keep() {
        was = prefs().getDisplayType();
    }

    @AfterEach
    void restore() {
        prefs().setDisplayType(was);
    }

    private static Order order() {
        // No basis points attributes are set on this order, so its display type comes only from
        // the defaults.
        return new Order(new Contract2(4801, "EFP", ColumnFilter.STOCK, "SMART", "USD"), "U48");
    }

    @Test
    void anOrderShownInThePreferredTypeCountsAsUnchanged() {
        prefs().setDisplayType(DisplayType.COMPOUND_RATE);
        // With a rate type preferred, the untouched order is reported as unchanged.
        assertFalse(BasisPoints.INSTANCE.isDisplayTypeChanged(order()));
        prefs().setDisplayType(DisplayType.NORMAL);
        assertFalse(BasisPoints.INSTANCE.isDisplayTypeChanged(order()), "two types that are no rates are the same");
    }
}
