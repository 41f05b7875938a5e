package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/**
 * An algo order on a direct route that routes as another type may be rerouted, so the per-type
 * route checks are skipped; one that routes as its own type gets them.
 */
class OutsideRthRerouteTest {

    /** A VWAP order sent to ISLAND with a limit child, on a stock that trades outside regular hours. */
    private static Order algoOrder(OrderType algoType) {
        Contract2 contract = new Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "ISLAND", "USD");
        Order order = new Order(contract, "U1");
        order.setOrderType(OrderType.VWAP);
        order.setExchange("ISLAND");
        Order child = new Order(contract, "U1");
        child.setOrderType(OrderType.LIMIT);
        child.setParent(order);
        order.setAlgoType(algoType);
        return order;
    }

    private static boolean passes(Order order) {
        return OutsideRth.passesTypes(order, order.orderType(), order.childOrderType());
    }

    @Test
    void anAlgoRoutingAsAnotherTypeSkipsTheRouteChecks() {
        Order order = algoOrder(OrderType.LIMIT);
        assertTrue(order.canReroute());
        assertEquals(OrderType.LIMIT, order.childOrderType());
        assertTrue(passes(order), "reroute needed: the limit child's route check is skipped");
    }

    @Test
    void anAlgoRoutingAsItsOwnTypeGetsTheRouteChecks() {
        assertFalse(passes(algoOrder(OrderType.VWAP)), "no reroute: the limit child is routed for the stock");
    }
}
