/*
 * Builds a model with one group row of two records and one single-record row, then drives the
 * table's static expand and collapse handlers, its clipboard copy and its popup handling on the
 * event thread. Each expand is followed by an empty invokeAndWait, so anything it queued has run
 * before rows are counted.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;

/** The execution report table: opening and closing a grouped row, and copying the selection. */
class ExecReportTableTest {

    private static ExecutionRecord record(String execId) {
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setExecId(execId);
        return r;
    }

    private ExecTableModel model;
    private ExecReportTable table;
    private PortfolioRow group;

    /**
     * Each test starts from a fresh model, table and group. With the group closed the table shows
     * two rows: the group and the single row.
     */
    private void build() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            model = new ExecTableModel();
            table = new ExecReportTable(model);
            group = new PortfolioRow(model, record("G1"), null, false);
            group.addItem(record("G2"), false);
            model.addRow(group);
            model.addRow(new PortfolioRow(model, record("S1"), null, false));
        });
    }

    @Test
    void expandingAGroupListsItsTradesAndCollapsingRemovesThem() throws Exception {
        build();
        // With the flag false this opens the closed group at row 0. The same call with the flag
        // true on an already open row only moves the selection, as a later test shows.
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleExpandRow(table, 0, false));
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(group.isExpanded());
        int opened = table.getRowCount();
        assertTrue(opened > 2, "the group's trades are listed under it");
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleCollapseRow(table, 0, false));
        assertFalse(group.isExpanded());
        assertEquals(2, table.getRowCount());
        assertEquals(0, table.getSelectedRow(), "the collapsed row stays selected");
    }

    @Test
    void collapsingAChildRowSelectsTheOpenParentAbove() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleExpandRow(table, 0, false));
        SwingUtilities.invokeAndWait(() -> { });
        // Once row 0 is open, row 1 is the group's first listed trade. Collapsing it with the flag
        // set leaves the group open and moves the selection up to the parent at row 0.
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleCollapseRow(table, 1, true));
        assertTrue(group.isExpanded(), "a child row has nothing to close");
        assertEquals(0, table.getSelectedRow());
    }

    @Test
    void expandOnAnOpenRowMovesTheSelectionToTheNextRow() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleExpandRow(table, 0, false));
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> ExecReportTable.handleExpandRow(table, 0, true));
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    void copyPutsSelectedRowsAsTabSeparatedLines() throws Exception {
        build();
        // A one-element array carries the clipboard text out of the lambda run on the event
        // thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(0, 1);
            table.copySelectedToClipboard();
            try {
                text[0] = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The -1 limit keeps the trailing empty string, so two rows each ended by a newline split
        // into three parts, the last one empty. Each line has one tab fewer than there are
        // columns.
        String[] lines = text[0].split("\n", -1);
        assertEquals(3, lines.length, "one line per selected row, each ended by a newline");
        assertEquals("", lines[2]);
        int cols = table.getColumnCount();
        assertEquals(cols - 1, lines[0].split("\t", -1).length - 1);
        assertEquals(String.valueOf(table.getValueAt(1, 0)), lines[1].split("\t", -1)[0]);
    }

    @Test
    void aPopupClickSelectsTheRowUnderThePointerUnlessSeveralAreSelected() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            table.setLayoutActive(false);
            Rectangle cell = table.getCellRect(1, 0, true);
            // A right-button press, one pixel inside row 1, with the popup-trigger flag true. It
            // is passed to showPopupMenu directly rather than dispatched.
            MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0L, 0,
                    cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3);
            table.setRowSelectionInterval(0, 0);
            table.showPopupMenu(click);
            assertEquals(1, table.getSelectedRow());
            table.setRowSelectionInterval(0, 1);
            table.showPopupMenu(click);
            assertEquals(2, table.getSelectedRowCount(), "a multi-row selection is left alone");
        });
    }
}
