/*
 * Checks NoLegPriceChange.isNoLegPriceChange for a combo with one option leg. A combo that is
 * itself locked counts. Otherwise, with the setting on, a leg order reference that names an
 * external, locked order in the client's order list counts, and the result is also stored on the
 * combo's attributes. restore removes the registered leg orders from the shared list and turns the
 * setting off again after each test.
 */
package norrivio.attribs.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** Whether a combo's new price is sent on: its legs' prices are locked by the combo or by the outside leg order it refers to. */
class NoLegPriceChangeTest {

    /**
     * Static and rising, so each registered leg order has a distinct id, across tests as well.
     */
    private static long nextId = 780100;
    private final List<Order> registered = new ArrayList<>();

    @AfterEach
    void restore() {
        ClientContext.getInstance().getSettings().setNoLegPriceChangeSupported(false);
        registered.forEach(ClientContext.getInstance().getOrders()::remove);
    }

    private static Order combo(String legRef) {
        Contract2 c = new Contract2(7801, "AAA", ColumnFilter.COMBO, "SMART", "USD");
        c.setLegs(Arrays.asList(new Contract2(7802, "AAA", ColumnFilter.OPT, "SMART", "USD")));
        Order o = new Order(c);
        if (legRef != null) {
            // The reference is "L" followed by the leg order's id, and the check looks it up among
            // the client's orders.
            o.getAttributes().setLegOrderRef(legRef);
        }
        return o;
    }

    private Order legOrder(boolean locked, boolean external) {
        Order leg = new Order(new Contract2(7802, "AAA", ColumnFilter.OPT, "SMART", "USD"));
        leg.setOrderId(nextId++);
        leg.setLegPriceLocked(locked);
        leg.setFlag(Order.Flag.EXTERNAL, external);
        registered.add(leg);
        // Adding the leg order to the shared order list is what makes it findable by reference,
        // and restore takes it out again.
        ClientContext.getInstance().getOrders().add(leg);
        return leg;
    }

    @Test
    void aComboWhoseOutsideLegOrderIsLockedKeepsItsLegPricesAndRemembersIt() {
        ClientContext.getInstance().getSettings().setNoLegPriceChangeSupported(true);
        Order combo = combo("L" + legOrder(true, true).getOrderId());
        assertTrue(NoLegPriceChange.isNoLegPriceChange(combo));
        // The lookup also records its result on the combo's attributes.
        assertTrue(combo.getAttributes().isNoLegPriceChange());
    }

    @Test
    void otherwiseOnlyALockedComboCounts() {
        Order locked = combo(null);
        locked.setLegPriceLocked(true);
        assertTrue(NoLegPriceChange.isNoLegPriceChange(locked));

        Order notSupported = combo("L" + legOrder(true, true).getOrderId());
        assertFalse(NoLegPriceChange.isNoLegPriceChange(notSupported), "setting off");
        // With the setting off, the reference is not followed and nothing is recorded.
        assertFalse(notSupported.getAttributes().isNoLegPriceChange());

        ClientContext.getInstance().getSettings().setNoLegPriceChangeSupported(true);
        assertFalse(NoLegPriceChange.isNoLegPriceChange(combo("L" + legOrder(false, true).getOrderId())), "leg order unlocked");
        assertFalse(NoLegPriceChange.isNoLegPriceChange(combo("L" + legOrder(true, false).getOrderId())), "leg order placed here");
        // An id with no registered order gives false.
        assertFalse(NoLegPriceChange.isNoLegPriceChange(combo("L999999")), "no such leg order");
    }
}
