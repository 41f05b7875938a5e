/*
 * Checks how the cross ticket column's editor combo renders order items. The combo is taken from
 * the component of the column's cell editor, and each item wraps a stock order whose display
 * background colour is set. All rendering runs inside invokeAndWait, so Swing components are built
 * and used on the event dispatch thread.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jtable.basic.MiscCellEditor;
import org.junit.jupiter.api.Test;

/** The cross parent combo of the cross ticket column shows each order in the order's colour. */
class ComboListCellRendererTest {

    @SuppressWarnings("unchecked")
    private static JComboBox<ComboItem> editorCombo() {
        // Builds a new column each time, so every test gets its own editor combo.
        return (JComboBox<ComboItem>) ((MiscCellEditor) new BlotterCrossTicketColumn().getCellEditor()).getComponent();
    }

    private static ComboItem item(Color color) {
        Order order = new Order(new Contract2(5120, "CLR", ColumnFilter.STOCK, "SMART", "USD"));
        order.getDisplayInfo().setBackgroundColor(color);
        return new ComboItem(order);
    }

    @Test
    void selectedEntriesTakeTheColourAsTextOthersAsBackground() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<ComboItem> combo = editorCombo();
            JList<ComboItem> list = new JList<>();
            ComboItem green = item(Color.GREEN);
            Component selected = combo.getRenderer().getListCellRendererComponent(list, green, 0, true, false);
            // A selected entry draws the order's colour as text on the list's selection
            // background.
            assertEquals(Color.GREEN, selected.getForeground());
            assertEquals(list.getSelectionBackground(), selected.getBackground());
            // An unselected entry turns the colour into its background instead.
            Component plain = combo.getRenderer().getListCellRendererComponent(list, green, 0, false, false);
            assertEquals(Color.GREEN, plain.getBackground());
            // While the popup is closed the renderer does not put the order label into the text.
            assertNotEquals(ComboItem.labelOf(green), ((JLabel) plain).getText(), "closed combo keeps the default text");
        });
    }

    @Test
    void openListShowsTheOrderLabel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<ComboItem> combo = editorCombo();
            ComboItem item = item(Color.ORANGE);
            combo.addItem(item);
            JFrame frame = new JFrame();
            try {
                frame.add(combo);
                // The frame is packed and shown because the popup can only open on a displayed
                // combo, and only with the popup open does the renderer show the order label.
                frame.pack();
                frame.setVisible(true);
                combo.setPopupVisible(true);
                Component c = combo.getRenderer().getListCellRendererComponent(new JList<>(), item, 0, false, false);
                assertEquals(ComboItem.labelOf(item), ((JLabel) c).getText());
            } finally {
                combo.setPopupVisible(false);
                frame.dispose();
            }
        });
    }
}
