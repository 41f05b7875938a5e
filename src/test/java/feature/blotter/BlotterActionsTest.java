package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The blotter's create-ticket row: Clear empties it, Order Ticket checks what was typed, focus enters at either end. */
class BlotterActionsTest {

    private static void collect(Container c, List<Component> out) {
        for (Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    private static <T> T find(BlotterActions view, Class<T> type, String text) {
        List<Component> all = new ArrayList<>();
        collect(view, all);
        for (Component c : all) {
            if (type.isInstance(c) && (text == null || c instanceof JButton && text.equals(((JButton) c).getText()))) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    private static String status(BlotterActions view) {
        List<Component> all = new ArrayList<>();
        collect(view, all);
        return all.stream().filter(c -> c.getClass() == JLabel.class).map(c -> ((JLabel) c).getText()).findFirst().orElse(null);
    }

    @Test
    void clearEmptiesTheRowAndTicketNeedsASymbolAndNumbers() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterActions view = new BlotterActions(null);
            JTable table = find(view, JTable.class, null);
            JButton open = find(view, JButton.class, "Order Ticket");
            JButton clear = find(view, JButton.class, "Clear");

            open.doClick(0);
            assertEquals("Enter a symbol", status(view));
            table.setValueAt("ibm", 0, BlotterActions.SYMBOL);
            table.setValueAt("12x", 0, BlotterActions.QUANTITY);
            open.doClick(0);
            assertTrue(status(view).startsWith("Invalid number"), status(view));

            table.setValueAt("SELL", 0, BlotterActions.ACTION);
            clear.doClick(0);
            assertEquals("", table.getValueAt(0, BlotterActions.SYMBOL));
            assertEquals("", table.getValueAt(0, BlotterActions.QUANTITY));
            assertEquals("BUY", table.getValueAt(0, BlotterActions.ACTION), "a cleared row buys");
            assertEquals(" ", status(view), "and its message is gone");
            view.destroy();
        });
    }

    @Test
    void focusFromAButtonEntersTheRowAtItsNearEnd() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterActions view = new BlotterActions(null);
            JFrame frame = new JFrame();
            frame.add(view);
            frame.pack();
            frame.setVisible(true);
            JTable table = find(view, JTable.class, null);
            JButton open = find(view, JButton.class, "Order Ticket");
            JButton clear = find(view, JButton.class, "Clear");
            try {
                assertSame(table, view.getFocusTraversalPolicy().getComponentAfter(view, open));
                assertEquals(0, table.getSelectedRow());
                assertEquals(0, table.getSelectedColumn(), "forward: the first cell");
                assertSame(table, view.getFocusTraversalPolicy().getComponentBefore(view, clear));
                assertEquals(BlotterActions.PRICE, table.getSelectedColumn(), "backward: the last cell");
            } finally {
                frame.dispose();
            }
        });
    }
}
