/*
 * Checks the renderer the forward rate table uses for String cells. Rows are rendered 1 then 0, so
 * the even row comes right after an odd one on the same shared component. The test expects the odd
 * row to take LayoutTableView.alternateRowColor of the table background. It expects the even row
 * to go back to the plain background and the table foreground. Each cell's text should appear in
 * an HTML tooltip.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;
import jtable.layout.LayoutTableView;

/** Cells of the forward rate table: striped rows and the cell text as tooltip. */
class RateCellRendererTest {

    @Test
    void oddRowsAreStripedAndEveryCellShowsItsTextAsTooltip() throws Exception {
        // One record per row: background, foreground, tooltip. seen[0][1] is overwritten below
        // with a Boolean.
        Object[][] seen = new Object[2][3];
        Color[] bg = new Color[1];
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(
                    new InterestRateManager(new InterestRateTabContent(new ContentInterestRateView())));
            JTable table = HeaderTooltipRendererTest.table(view);
            bg[0] = table.getBackground();
            TableCellRenderer cells = table.getDefaultRenderer(String.class);
            // Row 1 comes before row 0, so a renderer that kept the stripe colour from the
            // previous call fails the even-row check.
            for (int row = 1; row >= 0; row--) {
                // "2.5" + row gives "2.51" and "2.50", so each tooltip can be matched to its row.
                Component c = cells.getTableCellRendererComponent(table, "2.5" + row, false, false, row, 1);
                seen[row] = new Object[] {c.getBackground(), c.getForeground(), ((JLabel) c).getToolTipText()};
            }
            // The foreground match is checked on the event thread, and only its Boolean result is
            // kept for the assert.
            seen[0][1] = table.getForeground().equals(seen[0][1]);
        });
        assertEquals(LayoutTableView.alternateRowColor(bg[0]), seen[1][0], "odd row");
        assertEquals(bg[0], seen[0][0], "even row goes back to the plain background");
        assertEquals(Boolean.TRUE, seen[0][1]);
        assertTrue(((String) seen[1][2]).startsWith("<html>") && ((String) seen[1][2]).contains("2.51"), (String) seen[1][2]);
        assertTrue(((String) seen[0][2]).contains("2.50"), (String) seen[0][2]);
    }
}
