/*
 * Tests the physical delivery controller against a shared client context. The helpers register
 * futures contracts with positions and delivery orders. A controller then asks for an account's
 * standards, and each callback's status and JSON are collected in order. The tests read the last
 * JSON sent to see which contract ids are listed and selected. They also feed user input JSON to
 * see which orders are routed, and when an error status is reported instead.
 */
package feature.physicaldelivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderListener;
import jconnection.Connection;
import jfix.ColumnFilter;
import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;

/** Physical delivery: the account's standards (held futures, pending delivery orders) and instructions sent as orders. */
class PhysicalDeliveryControllerTest {

    /**
     * Shared by the helpers and the controller under test; it is built with null, and only the
     * routing test gives it a connection.
     */
    private final ClientContext context = new ClientContext(null);
    /**
     * Statuses and JSON of every controller callback are appended together, so the same index in
     * both lists belongs to the same callback.
     */
    private final List<String> statuses = new ArrayList<>();
    private final List<JSONObject> sent = new ArrayList<>();

    /** Registers the contract; a non-zero quantity is held in the account. */
    private Contract2 hold(String account, int conid, ColumnFilter type, String expiry, long quantity) {
        // Every contract here has symbol CL on NYMEX in USD; only conid, type and expiry vary
        // between calls, so each test row differs in one way.
        Contract2 c = new Contract2(conid, "CL", type, "NYMEX", "USD");
        c.setExpiry(expiry);
        context.getContractRegistry().register(c);
        // The position is added whatever the quantity, so a contract held at 0 is still in the
        // portfolio; the first test expects such a contract to be listed only through a delivery
        // order.
        ia.ExerciseRules position = new ia.ExerciseRules(new AccountSpec(account), conid);
        position.setQuantity(new jutils.Quantity(quantity));
        context.getPortfolio().getPositions().add(position);
        return c;
    }

    /**
     * Orders always belong to DU1 with quantity 4, whatever account the position has; a null type
     * makes a plain order with no delivery instruction.
     */
    private void place(Contract2 contract, long id, FixPhysicalDeliveryType type) {
        Order order = new Order(contract, "DU1");
        order.setOrderId(id);
        order.setQuantity(4);
        order.getAttributes().setPhysicalDeliveryType(type);
        context.getOrders().add(order);
    }

    private PhysicalDeliveryController controller(String account) {
        PhysicalDeliveryController controller = new PhysicalDeliveryController(context);
        // Standards are requested at once, so every controller sends one standards callback before
        // any test input; 501 is passed as the id to preselect.
        controller.requestStandards(new AccountSpec(account), (json, status) -> {
            statuses.add(status);
            sent.add(json);
        }, 501);
        return controller;
    }

    @Test
    void standardsListHeldFuturesAndPendingDeliveryOrders() {
        // Of the rows held with a non-zero quantity only 501 is listed: 502 is stock, 503 is held
        // in DU2 and 504 has a past expiry.
        hold("DU1", 501, ColumnFilter.FUTURES, "20991219", 3);
        hold("DU1", 502, ColumnFilter.STOCK, "", 10);
        hold("DU2", 503, ColumnFilter.FUTURES, "20991219", 1);
        hold("DU1", 504, ColumnFilter.FUTURES, "20000317", 1);
        // 505 and 506 are held at 0 but have DU1 orders; only 506's order carries a delivery type,
        // so only 506 is listed, even though its position has an empty account.
        place(hold("DU1", 505, ColumnFilter.FUTURES, "20991219", 0), 73, null);
        place(hold("", 506, ColumnFilter.FUTURES, "20991219", 0), 72, FixPhysicalDeliveryType.PHYSICAL);

        controller("DU1");
        assertEquals("standards", statuses.get(statuses.size() - 1));
        JSONObject standards = sent.get(sent.size() - 1);
        assertTrue(standards.getBoolean("allow_orders"));
        List<String> rows = new ArrayList<>();
        for (Object row : standards.getJSONArray("standards")) {
            rows.add(((JSONObject) row).getInt("id") + (((JSONObject) row).getBoolean("selected") ? " selected" : ""));
        }
        // 501 is marked selected because it matches the id given to requestStandards.
        assertEquals(List.of("501 selected", "506"), rows);
    }

    @Test
    void eachNonZeroQuantityGoesOutAsAnOrderOfItsInstruction() throws Exception {
        List<String> routed = new ArrayList<>();
        context.getOrders().addListener(new OrderListener() {
            @Override
            public void onChange(Order order, boolean isNew) {
                routed.add(order.getAttributes().getPhysicalDeliveryType() + " " + order.getQuantity().intValue() + " " + order.getAccount() + " " + order.getSide());
            }
        });
        // A loopback server socket on a free port gives the connection something to connect to, so
        // the routed orders go out; nothing is accepted or read from it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Connection connection = new Connection("localhost", server.getLocalPort());
            context.setConnection(connection);
            connection.connect();
            hold("", 501, ColumnFilter.FUTURES, "20991219", 0);
            PhysicalDeliveryController controller = controller("DU1");
            // One input can carry several instructions: deliver 2 and request-to-deliver 5 each
            // become an order, while the zero intent to receive is dropped.
            controller.handleUserInput(new JSONObject("{\"id\":501,\"intent_to_deliver\":2,\"intent_to_receive\":0,\"request_to_deliver\":5}"));
            // An intent to receive also becomes an INTENT order, told apart from an intent to
            // deliver only by side 2 instead of 1; the account is the controller's DU1, not the
            // position's empty one.
            controller.handleUserInput(new JSONObject("{\"id\":501,\"intent_to_receive\":3}"));
        }
        // the router keeps only orders that went out on the connection
        assertEquals(List.of("INTENT 2 DU1 1", "REQUEST_TO_DELIVER 5 DU1 1", "INTENT 3 DU1 2"), routed);
    }

    @Test
    void instructionsNeedAnAccountAndAKnownContract() {
        hold("", 501, ColumnFilter.FUTURES, "20991219", 0);
        PhysicalDeliveryController noAccount = controller("");
        // The first callback already reports that orders are not allowed when the account is
        // empty.
        assertFalse(sent.get(0).getBoolean("allow_orders"));
        noAccount.handleUserInput(new JSONObject("{\"id\":501,\"intent_to_deliver\":1}"));
        // A known account is not enough: conid 999 was never registered, so this instruction also
        // ends in an error callback, after the new controller's standards.
        controller("DU1").handleUserInput(new JSONObject("{\"id\":999,\"intent_to_deliver\":1}"));
        assertEquals(List.of("standards", "error", "standards", "error"), statuses);
    }
}
