/*
 * Tests that the controller follows the context's order list after it has sent standards for DU1.
 * Adding a working physical delivery order of that account sends new standards listing its
 * contract. Removing the order sends standards without it and empties the pending orders. Orders
 * of other accounts and orders with no delivery type cause no callback, and asking again lists an
 * already known order only once.
 */
package feature.physicaldelivery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;

/** The account's delivery orders join the standards while they work and leave them when removed. */
class PhysicalDeliveryOrderListenerTest {

    private final ClientContext context = new ClientContext(null);
    /**
     * Every standards JSON the controller sends, in order; its size counts the callbacks.
     */
    private final List<JSONObject> sent = new ArrayList<>();

    /**
     * Registers the contract but does not add the order, so each test chooses when the order list
     * sees it.
     */
    private Order order(int conid, long id, String account, FixPhysicalDeliveryType type) {
        Contract2 c = new Contract2(conid, "CL", ColumnFilter.FUTURES, "NYMEX", "USD");
        c.setExpiry("20991219");
        context.getContractRegistry().register(c);
        Order order = new Order(c, account);
        order.setOrderId(id);
        order.setQuantity(4);
        order.getAttributes().setPhysicalDeliveryType(type);
        return order;
    }

    private PhysicalDeliveryController controller() {
        PhysicalDeliveryController controller = new PhysicalDeliveryController(context);
        // Integer.MAX_VALUE is passed as the selected id, an id no contract here uses.
        controller.requestStandards(new AccountSpec("DU1"), (json, status) -> sent.add(json), Integer.MAX_VALUE);
        return controller;
    }

    /**
     * Ids of the latest standards only, so earlier callbacks do not affect the check.
     */
    private List<Integer> lastIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object row : sent.get(sent.size() - 1).getJSONArray("standards")) {
            ids.add(((JSONObject) row).getInt("id"));
        }
        return ids;
    }

    @Test
    void deliveryOrderOfTheAccountIsShownUntilRemoved() {
        PhysicalDeliveryController controller = controller();
        Order working = order(601, 81, "DU1", FixPhysicalDeliveryType.PHYSICAL);
        context.getOrders().add(working);
        // One callback from the request plus one from the added order.
        assertEquals(2, sent.size());
        assertEquals(List.of(601), lastIds());

        context.getOrders().remove(working);
        assertEquals(3, sent.size());
        assertEquals(List.of(), lastIds());
        assertEquals(0, PhysicalDeliveryController.getPendingOrders(controller).size());
    }

    @Test
    void otherAccountsPlainOrdersAndKnownOrdersAreNotTakenUpAgain() {
        PhysicalDeliveryController controller = controller();
        context.getOrders().add(order(602, 82, "DU2", FixPhysicalDeliveryType.PHYSICAL));
        context.getOrders().add(order(603, 83, "DU1", null));
        // Still only the request's own callback: neither order was taken up.
        assertEquals(1, sent.size());

        Order working = order(604, 84, "DU1", FixPhysicalDeliveryType.PHYSICAL);
        context.getOrders().add(working);
        // asking again takes up the registry's orders, but the known one only once
        controller.requestStandards(new AccountSpec("DU1"), (json, status) -> sent.add(json), Integer.MAX_VALUE);
        assertEquals(3, sent.size());
        assertEquals(List.of(604), lastIds());

        // These are fresh Order objects built like the ones added before; removing orders that
        // were never taken up sends nothing, so the count stays at 3.
        context.getOrders().remove(order(602, 82, "DU2", FixPhysicalDeliveryType.PHYSICAL));
        context.getOrders().remove(order(603, 83, "DU1", null));
        assertEquals(3, sent.size());
    }
}
