/*
 * Builds a buy limit order against a contract with a 0.5 price increment, bid 99.5, ask 100.5 and
 * last 100. The order is loaded into an OrderConfirmPanel on the event thread, and the test
 * collects the headers of the WarningPanels it shows. A preset's size, value, percent and tick
 * limits are compared with the order. An order sized by a cash amount is held to the value limit
 * by that amount. A working order of the opposite side on the same contract in the shared order
 * registry is reported as a crossing.
 */
package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The confirmation's precautions: an order beyond its preset's size, value, price and tick limits (against the last price), or crossing a working order. */
class PrecautionChecksTest {

    /**
     * A ComboPanel whose setters do nothing and whose getters return a fresh default config and
     * model on each call.
     */
    private static final class Dialog implements ComboPanel {
        @Override public void setButtonEnabled(boolean enabled, String reason) { }
        @Override public void removePanel(JPanel panel) { }
        @Override public ConfirmConfig getConfig() { return new ConfirmConfig(); }
        @Override public OrderPanelModel getModel() { return new OrderPanelModel(); }
    }

    /**
     * Gathers headers in the order the components appear. It does not look inside a WarningPanel,
     * so only the top warning headers are listed.
     */
    private static void headers(Container c, List<String> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof WarningPanel) {
                out.add(((WarningPanel) child).getHeader());
            } else if (child instanceof Container) {
                headers((Container) child, out);
            }
        }
    }

    /** The warning headers the confirmation shows for a buy of the size at the limit price, last price 100. */
    private static List<String> shown(double size, double limit, OrderDefault preset) throws Exception {
        // Double.MAX_VALUE means no cash amount, so the order is sized by shares.
        return shown(size, limit, Double.MAX_VALUE, preset);
    }

    /** As above, for an order sized by the cash amount unless that is Double.MAX_VALUE. */
    private static List<String> shown(double size, double limit, double cash, OrderDefault preset) throws Exception {
        // The nanoTime suffix gives every call a symbol of its own, so no market state from
        // another call is shared.
        return shown(new Contract2(7401, "PLC" + System.nanoTime(), ColumnFilter.STOCK, "SMART", "USD"), size, limit, cash, preset);
    }

    private static List<String> shown(Contract2 contract, double size, double limit, double cash, OrderDefault preset) throws Exception {
        contract.setPriceIncrement(0.5);
        // The market data is set after the increment: last 100, bid 99.5, ask 100.5. The distances
        // below are worked from the last price.
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(99.5, 100).withAsk(100.5, 100).withLast(100.0, 50));
        Order order = new Order(contract, "U7401");
        order.setSide('B');
        order.setOrderTypeCode("LMT");
        if (cash == Double.MAX_VALUE) {
            order.setQuantity(new Fraction(size));
        } else {
            order.setCashQuantity(cash);
        }
        order.setLimitPrice(limit);
        order.setOrderDefault(preset);
        AtomicReference<List<String>> out = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            OrderConfirmPanel panel = new OrderConfirmPanel(new Dialog());
            panel.load(new ConfirmData(order));
            List<String> found = new ArrayList<>();
            headers(panel, found);
            out.set(found);
        });
        return out.get();
    }

    /**
     * A size of 0 and an empty percent or tick text raise no warning for that limit, as the
     * single-warning cases below show.
     */
    private static OrderDefault preset(double size, double value, String pct, String ticks) {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setSizeLimit(size);
        preset.setValueLimit(value);
        preset.setPriceLimit(pct);
        preset.setTickLimit(ticks);
        return preset;
    }

    @Test
    void ordersWithinTheLimitsRaiseNoWarning() throws Exception {
        // Limit 102 is 2 above last 100, which is 2% and 4 ticks of 0.5. The value is 100 × 102 =
        // 10200. Each equals its limit, and none is warned of.
        assertEquals(List.of(), shown(100, 102, preset(100, 10200, "2%", "4")), "at each limit is still within it");
    }

    @Test
    void anOrderWithoutFindingsHasNoWarnings() throws Exception {
        Contract2 contract = new Contract2(7403, "PLN", ColumnFilter.STOCK, "SMART", "USD");
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(99.5, 100).withAsk(100.5, 100).withLast(100.0, 50));
        Order order = new Order(contract, "U7403");
        order.setSide('B');
        order.setOrderTypeCode("LMT");
        order.setQuantity(new Fraction(10));
        order.setLimitPrice(100);
        AtomicReference<OrderConfirmPanel> made = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            made.set(new OrderConfirmPanel(new Dialog()));
            made.get().load(new ConfirmData(order));
        });
        assertTrue(made.get().getNoWarnings());
    }

    @Test
    void eachExceededLimitIsWarnedOf() throws Exception {
        assertEquals(List.of("Order size exceeds the size limit"), shown(101, 100, preset(100, 1e9, "", "")));
        // 50 × 100 = 5000, which is above the value limit of 4999.
        assertEquals(List.of("Order value exceeds the value limit"), shown(50, 100, preset(0, 4999, "", "")));
        // The tick warning comes before the percent warning in the list.
        assertEquals(List.of("Price is too many ticks away from the market", "Price is too far from the market"),
                shown(10, 103, preset(0, 0, "2.5%", "5")), "3 away is 6 ticks of 0.5 and 3%");
    }

    @Test
    void aCashOrderIsHeldToTheValueLimitByItsAmount() throws Exception {
        // An amount of 5000 equals the value limit. The size limit of 1 is not applied, because
        // the order has no share quantity.
        assertEquals(List.of(), shown(0, 100, 5000, preset(1, 5000, "", "")), "no size limit for a cash order");
        assertEquals(List.of("Cash quantity exceeds the value limit"), shown(0, 100, 5001, preset(1, 5000, "", "")));
    }

    @Test
    void aBuyCrossingAWorkingSellOfTheSameContractIsWarnedOf() throws Exception {
        Contract2 contract = new Contract2(7402, "PLX", ColumnFilter.STOCK, "SMART", "USD");
        Order sell = new Order(contract, "U7402");
        sell.setOrderId(7402);
        sell.setSide('S');
        sell.setQuantity(new Fraction(10));
        ClientContext.instance().getOrderRegistry().add(sell);
        try {
            // The preset is null here, so the crossing is the only warning that can appear.
            assertEquals(List.of("Order crosses a working order on the other side"), shown(contract, 10, 100, Double.MAX_VALUE, null));
            // The same registered order turned into a buy is on the same side, so nothing is
            // crossed.
            sell.setSide('B');
            assertEquals(List.of(), shown(contract, 10, 100, Double.MAX_VALUE, null), "a working buy is on the same side");
        } finally {
            ClientContext.instance().getOrderRegistry().remove(sell);
        }
    }
}
