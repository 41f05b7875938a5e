/*
 * Tests LargeShareholderColumn, which shows and edits a shareholder type on orders tagged LARGE.
 * Each row's order carries a "tags" attribute holding a set of strings. The column is built and
 * initialized on the Swing event thread, and getCellEditor wraps its combo box. onSetValue maps a
 * label to an index stored on the order: "Major shareholder" gives 2, and an unknown label gives
 * 0, shown as "None". extractValue maps the index back to its label, and updateTextField selects
 * the stored label in the editor's combo.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import jtable.basic.MiscCellEditor;

/** The blotter's shareholder column: the type a large order is marked with, shown, picked in the combo and stored on the order. */
class LargeShareholderColumnTest {

    private static OrderRow row(String... tags) {
        Order order = new Order(new Contract2(7301, "AAA", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setAttribute("tags", Set.of(tags));
        return new OrderRow(order);
    }

    /** The column as the order columns register it, set up for a layout. */
    private static LargeShareholderColumn column() throws Exception {
        // A one-element array lets the lambda hand out the column, since a lambda may only capture
        // effectively final locals.
        LargeShareholderColumn[] made = new LargeShareholderColumn[1];
        // invokeAndWait blocks until the column is built on the event thread, so made[0] is set
        // when it is read.
        SwingUtilities.invokeAndWait(() -> {
            made[0] = new LargeShareholderColumn();
            made[0].initialize(ClientContext.getInstance(), new Layout(), 0);
        });
        return made[0];
    }

    @Test
    void pickedShareholderTypeIsStoredAndShownAndPreselectedInTheCombo() throws Exception {
        LargeShareholderColumn column = column();
        OrderRow row = row("LARGE");
        assertEquals("None", column.extractValue(row)); // nothing marked yet
        column.onSetValue(null, row, "Major shareholder");
        assertEquals(2, row.getOrder().getShareholderIndex());
        assertEquals("Major shareholder", column.extractValue(row));

        JComboBox<?> combo = (JComboBox<?>) ((MiscCellEditor) column.getCellEditor()).editorComponent();
        // The combo selection changes on the event thread, and invokeAndWait makes it finish
        // before the assertion reads it.
        SwingUtilities.invokeAndWait(() -> column.updateTextField(null, row, null, false));
        assertEquals("Major shareholder", combo.getSelectedItem());

        column.onSetValue(null, row, "no such type"); // an unknown label marks no shareholder
        assertEquals(0, row.getOrder().getShareholderIndex());
        assertEquals("None", column.extractValue(row));
    }

    @Test
    void onlyOrdersTaggedLargeCanBeEdited() throws Exception {
        LargeShareholderColumn column = column();
        OrderRow large = row("LARGE", "OTHER");
        // Both rows get state P, so only the LARGE tag differs between them; row() with no tags
        // gives an empty set and is not editable.
        large.getOrder().setState(FixOrderState.P);
        OrderRow plain = row("OTHER");
        plain.getOrder().setState(FixOrderState.P);
        assertTrue(column.isEditable(null, large));
        assertFalse(column.isEditable(null, plain));
        assertFalse(column.isEditable(null, row()));
    }
}
