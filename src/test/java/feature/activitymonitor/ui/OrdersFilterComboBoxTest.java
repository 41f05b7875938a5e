package feature.activitymonitor.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The orders filter combo: the closed box shows the chosen filter's short text, the open list the full text. */
class OrdersFilterComboBoxTest {

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String rendered(OrdersFilterComboBox combo, Object value, int index) {
        ListCellRenderer renderer = combo.getRenderer();
        Component c = renderer.getListCellRendererComponent(new JList<>(), value, index, false, false);
        return ((JLabel) c).getText();
    }

    @Test
    void closedBoxShowsShortTextAndListShowsFullText() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                OrdersFilterComboBox combo = new OrdersFilterComboBox(null, new DefaultComboBoxModel<>(OrdersFilterType.values()));
                combo.setSelectedItem(OrdersFilterType.NOT_TRANSMITTED);
                assertEquals(OrdersFilterType.NOT_TRANSMITTED.getShortText(), rendered(combo, OrdersFilterType.NOT_TRANSMITTED, -1));
                assertEquals(OrdersFilterType.OPEN.getText(), rendered(combo, OrdersFilterType.OPEN, 1));
                assertNotEquals(OrdersFilterType.OPEN.getText(), OrdersFilterType.OPEN.getShortText());

                combo.setSelectedItem(null);
                assertEquals("", combo.getDisplayText());
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
    }
}
