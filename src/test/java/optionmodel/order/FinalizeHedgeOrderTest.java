/*
 * Places hedges for parent orders that carry both delta-neutral attributes, and checks how
 * finishing a hedge treats the parent. The outcome depends on the parent's FIX state and on
 * whether HedgeSettings is strict. Each placement hands the hedge to the OrderOptions stub, which
 * collects it, and the service counts completed parents.
 */
package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.PriceType;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import norrivio.attribs.DeltaNeutralAuxPrice;
import norrivio.attribs.DeltaNeutralOrderType;
import syvivio.OrderType;
import trader.order.OrderOptions;

/** The end of a hedge: a lenient hedge of a pending parent clears the parent's delta-neutral attributes; a strict one completes it. */
class FinalizeHedgeOrderTest {

    private final HedgeOrderService service = new HedgeOrderService();
    private final List<Order> handed = new ArrayList<>();
    private final OrderOptions handler = new OrderOptions() {
        @Override
        public void onOrderReady(Order order, trader.order.OrderRequest request) {
            handed.add(order);
        }
    };

    private static Contract2 contract(int conid, String symbol, double multiplier) {
        Contract2 c = new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(multiplier);
        ClientContext.getInstance().getContractRegistry().register(c);
        return c;
    }

    /**
     * Every parent is a two-lot limit buy on the same option contract with both delta-neutral
     * attributes set; only the FIX state varies.
     */
    private static Order parent(FixOrderState state) {
        Order order = new Order(contract(88201, "OPTF", 100), "DU7002");
        order.setSide(Order.BUY);
        order.setQuantity(2);
        order.setOrderType(OrderType.LMT);
        order.setState(state);
        order.attributes().put(new DeltaNeutralAuxPrice());
        order.attributes().put(new DeltaNeutralOrderType.Value());
        return order;
    }

    private void place(Order parent, boolean strict) {
        // Hedges the parent with the stock contract, answering every price type with DEFAULT. The
        // strict flag chooses between completing the parent and clearing its attributes.
        HedgeOrderService.placeHedge(service, (o, c, a) -> PriceType.DEFAULT, parent, new HedgeSettings(strict),
                contract(88202, "STKF", 1), 12.5, 200, null, handler);
    }

    @Test
    void aLenientHedgeOfAPendingParentClearsItsDeltaNeutralAttributes() {
        Order pending = parent(FixOrderState.P);
        place(pending, false);
        assertEquals(1, handed.size());
        // State P with a lenient policy strips both delta-neutral attributes but leaves the
        // completed count at zero.
        assertFalse(pending.attributes().contains(DeltaNeutralAuxPrice.INSTANCE));
        assertFalse(pending.attributes().contains(DeltaNeutralOrderType.INSTANCE));
        assertEquals(0, service.getCompletedCount());
    }

    /** Only a pending parent is cleared, and a strict hedge completes the parent and leaves its attributes. */
    @Test
    void aParentNotPendingOrHedgedStrictlyKeepsItsAttributes() {
        // PRE_SUBMITTED is not pending, so a lenient hedge leaves both attributes in place.
        Order submitted = parent(FixOrderState.PRE_SUBMITTED);
        place(submitted, false);
        assertTrue(submitted.attributes().contains(DeltaNeutralAuxPrice.INSTANCE));
        assertTrue(submitted.attributes().contains(DeltaNeutralOrderType.INSTANCE));
        assertEquals(0, service.getCompletedCount());

        Order strict = parent(FixOrderState.P);
        place(strict, true);
        // The strict hedge raises the completed count to one and keeps the attributes. Both hedges
        // in this test were handed on, which gives two.
        assertEquals(1, service.getCompletedCount());
        assertTrue(strict.attributes().contains(DeltaNeutralAuxPrice.INSTANCE));
        assertEquals(2, handed.size());
    }
}
