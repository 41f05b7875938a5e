package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.TagButton;

import belvalio.OrderDefault;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The confirmation lists one warning panel per failing check, in check order, and keeps them current as checks are run again. */
class OrderConfirmPanelTest {

    private static final class Dialog implements ComboPanel {
        final List<JPanel> removed = new ArrayList<>();
        @Override public void setButtonEnabled(boolean enabled, String reason) { }
        @Override public void removePanel(JPanel panel) { removed.add(panel); }
        @Override public ConfirmConfig getConfig() { return new ConfirmConfig(); }
        @Override public OrderPanelModel getModel() { return new OrderPanelModel(); }
    }

    private static void headers(Container c, List<String> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof WarningPanel) {
                out.add(((WarningPanel) child).getHeader());
            } else if (child instanceof Container) {
                headers((Container) child, out);
            }
        }
    }

    private static List<String> headers(OrderConfirmPanel panel) throws Exception {
        List<String> out = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> headers(panel, out));
        return out;
    }

    @Test
    void failingChecksShowPanelsThatFollowTheChecksWhenRunAgain() throws Exception {
        Contract2 contract = new Contract2(7301, "OCP" + System.nanoTime(), ColumnFilter.STOCK, "SMART", "USD");
        Order order = new Order(contract, "U7301");
        OrderChecker.MANDATORY_PRICE_CAPPING.warn(order, "Price capped");
        OrderChecker.WARN_REDIRECT_ORDER.warn(order, "Order redirected");
        AtomicReference<OrderConfirmPanel> made = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            OrderConfirmPanel panel = new OrderConfirmPanel(new Dialog());
            panel.load(new ConfirmData(order));
            made.set(panel);
        });
        OrderConfirmPanel panel = made.get();

        assertEquals(List.of("Price capped", "No market data", "Order redirected"), headers(panel));
        assertFalse(panel.getNoWarnings());

        // The capped price moved: its panel is rebuilt where it was; market data arrived: that panel goes.
        OrderChecker.MANDATORY_PRICE_CAPPING.warn(order, "Price capped at 10");
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.2, 100).withLast(10.1, 50));
        SwingUtilities.invokeAndWait(() -> {
            panel.updateChecker(OrderChecker.MANDATORY_PRICE_CAPPING);
            panel.updateChecker(OrderChecker.MARKET_DATA);
        });
        assertEquals(List.of("Price capped at 10", "Order redirected"), headers(panel));

        // Once rebuilt with every check passing, no panel is left.
        OrderChecker.MANDATORY_PRICE_CAPPING.warn(order, null);
        OrderChecker.WARN_REDIRECT_ORDER.warn(order, null);
        SwingUtilities.invokeAndWait(panel::rebuild);
        assertEquals(List.of(), headers(panel));
        assertFalse(panel.anyPanelMatches(false));
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void raisingTheMaxSizeInTheWarningTakesItsPanelAwayOnceTheOrderFits() throws Exception {
        Contract2 contract = new Contract2(7302, "OCS" + System.nanoTime(), ColumnFilter.STOCK, "SMART", "USD");
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.2, 100).withLast(10.1, 50));
        Order order = new Order(contract, "U7302");
        order.setQuantity(200);
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setSizeLimit(100);
        order.setOrderDefault(preset);
        Dialog dialog = new Dialog();
        AtomicReference<OrderConfirmPanel> made = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            OrderConfirmPanel panel = new OrderConfirmPanel(dialog);
            panel.load(new ConfirmData(order));
            made.set(panel);
        });
        OrderConfirmPanel panel = made.get();
        assertEquals(List.of("Order size exceeds the size limit"), headers(panel));

        SwingUtilities.invokeAndWait(() -> {
            WarningPanel warning = find(panel, WarningPanel.class);
            JTextField value = find(warning, JTextField.class);
            TagButton update = find(warning, TagButton.class);
            assertFalse(value.isEnabled());
            find(value.getParent(), JCheckBox.class).doClick();
            assertTrue(value.isEnabled());

            // Still below the order size: the warning stays.
            value.setText("150");
            update.doClick();
            assertTrue(dialog.removed.isEmpty());
            value.setText("250");
            update.doClick();
            assertEquals(List.of(warning), dialog.removed);
        });
        assertEquals(250.0, preset.getSizeLimit(), 1e-9);
    }
}
