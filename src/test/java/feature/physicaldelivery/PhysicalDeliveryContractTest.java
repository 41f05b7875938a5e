/*
 * Tests how a standards row combines a held future with the account's pending delivery orders.
 * future() registers a contract and a position of the given size. place() adds an order with a
 * delivery type, side and quantity. row() requests the standards and picks the row for one
 * contract id out of the latest send. The three quantities read as intent to deliver / intent to
 * receive / request to deliver.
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

/** A standards row: a held future merged with the account's pending delivery orders of each kind. */
class PhysicalDeliveryContractTest {

    private final ClientContext context = new ClientContext(null);
    private final List<JSONObject> sent = new ArrayList<>();

    /**
     * A held size of 0 still adds a position entry, which lets the second test build a future that
     * is not actually held.
     */
    private Contract2 future(int conid, long held) {
        Contract2 c = new Contract2(conid, "CL", ColumnFilter.FUTURES, "NYMEX", "USD");
        c.setExpiry("20991219");
        context.getContractRegistry().register(c);
        ia.ExerciseRules position = new ia.ExerciseRules(new AccountSpec("DU1"), conid);
        position.setQuantity(new jutils.Quantity(held));
        context.getPortfolio().getPositions().add(position);
        return c;
    }

    private void place(Contract2 contract, long id, FixPhysicalDeliveryType type, char side, int qty) {
        Order order = new Order(contract, "DU1");
        order.setOrderId(id);
        order.setSide(side);
        order.setQuantity(qty);
        order.getAttributes().setPhysicalDeliveryType(type);
        context.getOrders().add(order);
    }

    private JSONObject row(int conid) {
        // Passes the contract id as the last argument, then looks only at the most recent send; if
        // no row matches, the test fails with the id.
        new PhysicalDeliveryController(context).requestStandards(new AccountSpec("DU1"), (json, status) -> sent.add(json), conid);
        for (Object row : sent.get(sent.size() - 1).getJSONArray("standards")) {
            if (((JSONObject) row).getInt("id") == conid) {
                return (JSONObject) row;
            }
        }
        throw new AssertionError("no row " + conid);
    }

    private static String quantities(JSONObject row) {
        return row.getInt("intent_to_deliver") + "/" + row.getInt("intent_to_receive") + "/" + row.getInt("request_to_deliver");
    }

    @Test
    void pendingOrdersOfEachKindFillTheirColumnOfTheHeldFuturesRow() {
        Contract2 held = future(501, 3);
        // Side '1' fills the deliver columns and '2' the receive column. The two intent orders
        // give 2 and 4, and the request-to-deliver order gives 5, so the row reads 2/4/5.
        place(held, 71, FixPhysicalDeliveryType.INTENT, '1', 2);
        place(held, 72, FixPhysicalDeliveryType.INTENT, '2', 4);
        place(held, 73, FixPhysicalDeliveryType.REQUEST_TO_DELIVER, '1', 5);
        assertEquals("2/4/5", quantities(row(501)));
    }

    @Test
    void anOrderForANotHeldFutureMakesItsOwnRow() {
        // Nothing is held, yet the orders still produce a row: the receive intent of 6 fills one
        // column and the other order leaves the rest at 0, so the row reads 0/6/0.
        Contract2 other = future(502, 0);
        place(other, 74, FixPhysicalDeliveryType.INTENT, '2', 6);
        place(other, 75, FixPhysicalDeliveryType.INTENT, '5', 9); // a side that is neither buy nor sell fills nothing
        assertEquals("0/6/0", quantities(row(502)));
    }
}
