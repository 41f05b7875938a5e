package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import veldaren.plaf.ArrowButton;

/** A confirmation section whose arrow folds its details away, showing a one-line order title instead. */
class FoldablePanelTest {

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

    private static Order order() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setSide('1');
        order.setQuantity(100);
        return order;
    }

    @Test
    void theArrowFoldsTheDetailsUnderATitleAndUnfoldsThemAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FoldablePanel panel = new FoldablePanel(false, null, "Exit", false, true);
            panel.load(new ConfirmData(order()));
            ValueField summary = find(panel.contentPanel(), ValueField.class);
            String text = summary.getText();
            ArrowButton arrow = find(panel, ArrowButton.class);
            assertTrue(Arrays.asList(panel.getComponents()).contains(panel.detailsComponent()));

            arrow.doClick();
            assertFalse(Arrays.asList(panel.getComponents()).contains(panel.detailsComponent()));
            assertEquals(SwingConstants.EAST, arrow.getDirection());
            assertEquals(text.trim() + " Exit", summary.getText(), "the title names the section");

            arrow.doClick();
            assertTrue(Arrays.asList(panel.getComponents()).contains(panel.detailsComponent()));
            assertEquals(SwingConstants.SOUTH, arrow.getDirection());
            assertEquals(text, summary.getText());
        });
    }

    @Test
    void withoutASectionTitleTheSymbolIsAddedAndRepeatedOrDetachedCallsAreSafe() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FoldablePanel unbuilt = new FoldablePanel(false);
            unbuilt.detachFoldPanel(false); // nothing built yet: nothing to remove

            FoldablePanel panel = new FoldablePanel(false);
            panel.load(new ConfirmData(order()));
            ValueField summary = find(panel.contentPanel(), ValueField.class);
            String text = summary.getText();
            panel.setExpanded(true); // already expanded: nothing changes
            assertEquals(1, Arrays.stream(panel.getComponents()).filter(c -> c == panel.detailsComponent()).count());
            panel.setExpanded(false);
            assertEquals(text.trim() + " IBM", summary.getText());
            panel.setExpanded(false);
            panel.setExpanded(true);
            assertEquals(text, summary.getText(), "a second fold keeps the original text");

            ArrowButton arrow = find(panel, ArrowButton.class);
            panel.detachFoldPanel(false);
            assertNull(find(panel, ArrowButton.class));
            panel.detachFoldPanel(false); // already detached: nothing happens
            assertNull(arrow.getParent().getParent());
        });
    }
}
