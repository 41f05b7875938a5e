/*
 * ClearingFilter narrows the clearing list by reading the session's other orders from
 * ClientContext's order filters, and matchesName tells whether an account stays listed. place
 * registers an order there and records it so teardown can take it out again. order only builds an
 * order, which is how the order under test is kept out of the session.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The clearing list narrowed to one account when the session's other open orders of that type all use it. */
class ClearingFilterTest {

    private final List<Order> placed = new ArrayList<>();
    /**
     * Each order gets the next id, so no two orders of one test share one.
     */
    private long nextId = 880_001;

    private Order order(ColumnFilter type, String account, boolean open) {
        Order order = new Order(new Contract2(1, "XYZ", type, "SMART", "USD"), account);
        order.setOrderId(nextId++);
        if (!open) {
            // A filled order no longer counts as open.
            order.setStatus(Order.Status.FILLED, "");
        }
        return order;
    }

    private Order place(ColumnFilter type, String account, boolean open) {
        Order order = order(type, account, open);
        ClientContext.instance().getOrderFilters().add(order);
        placed.add(order);
        return order;
    }

    @AfterEach
    void removeOrders() {
        placed.forEach(ClientContext.instance().getOrderFilters()::remove);
    }

    @Test
    void anotherOpenOrderOfTheSameAccountNarrowsToThatAccount() {
        place(ColumnFilter.OPT, "U1", true);
        // The order being edited is built but not placed, so the placed U1 order is the only other
        // one the filter sees.
        ClearingFilter filter = new ClearingFilter(order(ColumnFilter.OPT, "U1", true));
        assertTrue(filter.matchesName("U1"));
        assertFalse(filter.matchesName("U2"));
    }

    @Test
    void stockOrdersNarrowLikeOptions() {
        place(ColumnFilter.STOCK, "U1", true);
        ClearingFilter filter = new ClearingFilter(order(ColumnFilter.STOCK, "U1", true));
        assertFalse(filter.matchesName("U2"));
    }

    @Test
    void mixedAccountsTerminalOrOtherTypesLeaveEveryAccount() {
        place(ColumnFilter.OPT, "U1", true);
        place(ColumnFilter.OPT, "U2", true);
        assertTrue(new ClearingFilter(order(ColumnFilter.OPT, "U1", true)).matchesName("U3"), "mixed accounts");
        // Takes the two mixed-account orders out of the session so the next case sees only its
        // own.
        removeOrders();
        place(ColumnFilter.OPT, "U1", false);
        place(ColumnFilter.FUT, "U1", true);
        assertTrue(new ClearingFilter(order(ColumnFilter.OPT, "U1", true)).matchesName("U3"), "filled or other type");
        // With no order at all, nothing is narrowed.
        assertTrue(new ClearingFilter(null).matchesName("U3"));
    }

    @Test
    void aGivenSpecIsHeldForItsSecurityType() {
        place(ColumnFilter.OPT, "U1", true);
        // The ticket has a blank account; the account to hold comes from the spec given to each
        // filter below.
        Order ticket = order(ColumnFilter.OPT, "", true);
        assertFalse(new ClearingFilter("OPT", new AccountSpec("U1"), ticket).matchesName("U2"));
        assertTrue(new ClearingFilter("", new AccountSpec("U1"), ticket).matchesName("U2"), "blank type");
        assertTrue(new ClearingFilter("OPT", new AccountSpec("U2"), ticket).matchesName("U3"), "other account");
    }
}
