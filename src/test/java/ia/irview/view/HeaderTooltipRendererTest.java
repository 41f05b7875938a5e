/*
 * Checks the header renderer of the forward rate table. The test builds a ForwardRateView on the
 * event thread and finds its JTable with a depth-first search. It then asks the header's default
 * renderer for the components of column 1, then column 0, then column 1 again. It expects an HTML
 * tooltip with FORWARD_RATE_LABEL on column 1, no tooltip on column 0, and the same text on the
 * second column-1 call, so the one shared renderer must set or clear the tooltip on every call.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

/** The header of the forward rate table: only the short rate column explains itself in a tooltip. */
class HeaderTooltipRendererTest {

    /**
     * Depth-first search in component order for the first JTable under a container; returns null
     * when there is none. Other tests in this package reuse it.
     */
    static JTable table(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            // A child that is not a JTable is searched in turn; a match deep in an earlier child
            // wins over later siblings.
            if (child instanceof java.awt.Container) {
                JTable found = table((java.awt.Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void shortRateHeaderGetsTheFullLabelAndOthersNone() throws Exception {
        // The lambda can only capture effectively final locals, so results leave it through this
        // array and are asserted on the test thread after invokeAndWait returns.
        String[] tips = new String[3];
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(
                    new InterestRateManager(new InterestRateTabContent(new ContentInterestRateView())));
            JTable table = table(view);
            TableCellRenderer header = table.getTableHeader().getDefaultRenderer();
            // Row -1 is the row a table header passes to its renderer.
            tips[0] = ((JLabel) header.getTableCellRendererComponent(table, table.getColumnName(1), false, false, -1, 1)).getToolTipText();
            // Column 0 is rendered between the two column-1 calls, so tips[2] shows whether the
            // column-0 call left state behind on the shared label.
            tips[1] = ((JLabel) header.getTableCellRendererComponent(table, table.getColumnName(0), false, false, -1, 0)).getToolTipText();
            tips[2] = ((JLabel) header.getTableCellRendererComponent(table, table.getColumnName(1), false, false, -1, 1)).getToolTipText();
        });
        assertTrue(tips[0].startsWith("<html>") && tips[0].contains(ForwardRateView.FORWARD_RATE_LABEL), tips[0]);
        assertNull(tips[1], "the shared renderer clears the tooltip on the date column");
        assertEquals(tips[0], tips[2]);
    }
}
