/*
 * Covers OpenCloseColumn on blotter rows. renderCell gives open ('O') and close ('C') rows their
 * own backgrounds with a white foreground and sets the IgnoreDeepBg client property; any other
 * code leaves the label alone. The column's MiscCellEditor wraps a two-item combo that
 * updateTextField sets to OPN or CLS from the row, or clears for an unknown code. An order without
 * an open/close value is not applicable and extracts null.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterRow;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jtable.basic.MiscCellEditor;
import norrivio.attribs.OpenCloseAttrib;

/** The blotter's Opn/Cls column: open and close rows get their own colours, and its editor follows the row. */
class OpenCloseColumnTest {

    /**
     * Stores the code twice, as an added OpenCloseAttrib and through setOpenClose, so both forms
     * on the order agree.
     */
    private static BlotterRow row(char openClose) {
        Order order = new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        OpenCloseAttrib held = new OpenCloseAttrib();
        held.setValue(String.valueOf(openClose));
        order.getAttributes().add(held);
        order.getAttributes().setOpenClose(openClose);
        return new BlotterRow(order);
    }

    @Test
    void blotterRowsAreColouredByOpenOrClose() throws Exception {
        // Runs on the event dispatch thread; invokeAndWait rethrows a failed assertion as an
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            OpenCloseColumn column = new OpenCloseColumn();
            JLabel open = new JLabel();
            column.renderCell(row('O'), false, open);
            assertEquals(new Color(21, 92, 128), open.getBackground());
            assertEquals(Color.WHITE, open.getForeground());
            assertEquals(Boolean.TRUE, open.getClientProperty("IgnoreDeepBg"));

            JLabel close = new JLabel();
            column.renderCell(row('C'), false, close);
            assertEquals(Color.MAGENTA, close.getBackground());
            assertEquals(Color.WHITE, close.getForeground());

            JLabel other = new JLabel();
            // A yellow background set in advance shows the renderer left the cell untouched.
            other.setBackground(Color.YELLOW);
            column.renderCell(row('?'), false, other);
            assertEquals(Color.YELLOW, other.getBackground(), "an unknown code leaves the cell as it is");
            assertNull(other.getClientProperty("IgnoreDeepBg"));
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    void editorSelectsTheRowsOpenOrClose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OpenCloseColumn column = new OpenCloseColumn();
            // The combo is reached through the editor's component, so the assertions check the
            // same combo the column edits with.
            JComboBox<String> combo = (JComboBox<String>) ((MiscCellEditor) column.getCellEditor()).getComponent();
            assertEquals(2, combo.getItemCount());
            column.updateTextField(null, row('C'), combo, false);
            assertEquals("CLS", combo.getSelectedItem());
            column.updateTextField(null, row('O'), combo, false);
            assertEquals("OPN", combo.getSelectedItem());
            column.updateTextField(null, row('?'), combo, false);
            assertNull(combo.getSelectedItem(), "an unknown code clears the choice");
        });
    }

    @Test
    void orderWithoutOpenCloseIsNotApplicable() {
        OpenCloseColumn column = new OpenCloseColumn();
        BlotterRow none = new BlotterRow(new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD")));
        assertTrue(column.isNotApplicable(none));
        assertNull(column.extractValue(none));
        BlotterRow close = row('C');
        assertFalse(column.isNotApplicable(close));
        // The cell text is the word "Close", while the combo item is "CLS".
        assertEquals("Close", column.extractValue(close));
        // A null row must not be marked as not applicable.
        assertFalse(column.isNotApplicable(null), "no row is not marked not-applicable");
    }
}
