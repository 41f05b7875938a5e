/*
 * Dispatches synthetic MOUSE_CLICKED events one pixel inside the cell at row 0, the group row, of
 * a table holding a single two-record group, and checks the group's expanded flag after each. Each
 * click runs on the event thread and is followed by an empty invokeAndWait before the assertion.
 * Left double clicks alternate with right single and double clicks, so only the left ones may flip
 * the row.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;

/** Mouse clicks on the execution report table: a left double click opens or closes a grouped row once, other buttons do nothing. */
class ClickListenerTest {

    private static ExecutionRecord record(String execId) {
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setExecId(execId);
        return r;
    }

    private ExecReportTable table;
    private PortfolioRow group;
    private final int expandColumn = 0;

    private void click(int button, int count) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(0, expandColumn, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0L, 0,
                    cell.x + 1, cell.y + 1, count, false, button));
        });
        // Flushes any work the click handler queued, so an expansion posted for later has happened
        // before the flag is read.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void clicksOnAGroupedRowToggleItOncePerGesture() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ExecTableModel model = new ExecTableModel();
            table = new ExecReportTable(model);
            group = new PortfolioRow(model, record("G1"), null, false);
            group.addItem(record("G2"), false);
            model.addRow(group);
            table.setSize(2000, 400);
        });

        click(MouseEvent.BUTTON1, 2);
        assertTrue(group.isExpanded(), "a double click opens the row and is not also taken as a single click");
        click(MouseEvent.BUTTON3, 1);
        assertTrue(group.isExpanded(), "a right click does not toggle");
        click(MouseEvent.BUTTON3, 2);
        assertTrue(group.isExpanded(), "nor does a right double click");
        click(MouseEvent.BUTTON1, 2);
        assertFalse(group.isExpanded(), "the next double click closes the row");
    }
}
