/*
 * Tests the messages settings table by building a MessagesPanel from Message2 objects and reading
 * its model, table and sort state through static accessors on MessagesPanel. The helpers drive the
 * table the way a user would: click sends a synthetic header click only to ColumnSortListener
 * instances, and headerIcon asks the header's default renderer for the icon it would draw. The
 * sort test depends on call order. It checks the first order, then a click on the same column,
 * then a click on another column, and verifies titles and icons after each step.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/** The messages settings table: its columns, sorting by a clicked header and the sort arrow shown. */
class MessagesPanelSortTest {

    /**
     * Builds a trading-mode message whose title comes from a Tag made from the string, so tests
     * compare against the title the message reports rather than the raw string.
     */
    private static Message2 message(int id, int kind, String title) {
        return new Message2(id, kind, new Tag(title), ApplicationMode.TRADING);
    }

    /**
     * Reads column 0 of each row in model order, so the array reflects the current sort order.
     */
    private static String[] titles(TableModel model) {
        String[] out = new String[model.getRowCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (String) model.getValueAt(i, 0);
        }
        return out;
    }

    private static void click(JTable table, int column) {
        JTableHeader header = table.getTableHeader();
        // The x lies 5 pixels inside the left edge of the column's row-0 cell, so the click falls
        // in that column; the sort test sizes the table before clicking.
        int x = table.getCellRect(0, column, true).x + 5;
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false, MouseEvent.BUTTON1);
        // Only ColumnSortListener instances get the event, so other listeners on the header are
        // not triggered.
        for (java.awt.event.MouseListener l : header.getMouseListeners()) {
            if (l instanceof ColumnSortListener) {
                l.mouseClicked(e);
            }
        }
    }

    private static Icon headerIcon(JTable table, int column) {
        TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
        // Row -1 stands for the header in this renderer call; the cast assumes the header renderer
        // returns a JLabel.
        Component c = r.getTableCellRendererComponent(table, table.getColumnName(column), false, false, -1, column);
        return ((JLabel) c).getIcon();
    }

    @Test
    void columnsShowTitleKindAndACheckBoxForTheShownFlag() {
        MessagesPanel panel = new MessagesPanel(new Message2[] {
                message(9101, Message2.WARNING, "zz_warn"), message(9102, Message2.QUESTION, "zz_ask") });
        TableModel model = MessagesPanel.getTableModel(panel);
        assertEquals(3, model.getColumnCount());
        assertEquals(2, model.getRowCount());
        assertEquals(String.class, model.getColumnClass(0));
        assertEquals(String.class, model.getColumnClass(1));
        assertEquals(Boolean.class, model.getColumnClass(2));
        // Column 7 is past the three real columns, and the model answers Object.class and an empty
        // name instead of failing.
        assertEquals(Object.class, model.getColumnClass(7));
        assertEquals("", model.getColumnName(7));
        Message2 first = MessagesPanel.getMessages(panel)[0];
        assertEquals(first.getTitle(), model.getValueAt(0, 0));
        assertEquals(Boolean.valueOf(first.isEnabled()), model.getValueAt(0, 2));
        // The two messages have different kinds, so their kind cells must differ.
        assertNotEquals(model.getValueAt(0, 1), model.getValueAt(1, 1));
    }

    @Test
    void clickingTheSortColumnReversesAndAnotherColumnSortsAscending() {
        Message2 a = message(9111, Message2.INFORMATION, "zz alpha");
        Message2 b = message(9112, Message2.WARNING, "ZZ Bravo");
        Message2 c = message(9113, Message2.QUESTION, "zz charlie");
        MessagesPanel panel = new MessagesPanel(new Message2[] { c, a, b });
        JTable table = MessagesPanel.getTable(panel);
        table.setSize(300, 100);
        TableModel model = table.getModel();
        String[] ascending = { a.getTitle(), b.getTitle(), c.getTitle() };
        // Checks the premise that the tag-derived titles are in case-insensitive ascending order
        // a, b, c; the panel got them as c, a, b, so the next assertion shows an initial sort by
        // column 0.
        assertTrue(String.CASE_INSENSITIVE_ORDER.compare(ascending[0], ascending[1]) < 0
                && String.CASE_INSENSITIVE_ORDER.compare(ascending[1], ascending[2]) < 0, "titles follow their tags");
        assertArrayEquals(ascending, titles(model));
        // At the start only column 0, the sort column, shows an arrow icon; column 1 shows none.
        Icon normal = headerIcon(table, 0);
        assertNotNull(normal);
        assertNull(headerIcon(table, 1));

        // Clicking the current sort column reverses it to c, b, a and switches the arrow to a
        // different icon instance.
        click(table, 0);
        assertArrayEquals(new String[] { c.getTitle(), b.getTitle(), a.getTitle() }, titles(model));
        Icon reversed = headerIcon(table, 0);
        assertNotNull(reversed);
        assertNotSame(normal, reversed);

        // Clicking another column makes it the sort column with a non-reversed order; its arrow is
        // the same icon instance as the first ascending arrow, and column 0 loses its icon.
        click(table, 1);
        assertEquals(1, MessagesPanel.getSortColumn(panel));
        assertFalse(MessagesPanel.isSortReversed(panel));
        for (int i = 1; i < model.getRowCount(); i++) {
            assertTrue(String.CASE_INSENSITIVE_ORDER.compare((String) model.getValueAt(i - 1, 1), (String) model.getValueAt(i, 1)) <= 0);
        }
        assertSame(normal, headerIcon(table, 1));
        assertNull(headerIcon(table, 0));
    }
}
