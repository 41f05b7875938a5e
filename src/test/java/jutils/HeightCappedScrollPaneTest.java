/*
 * Measures the scroll pane of an ItemListPanel holding a given number of rows and compares it with
 * the rows' own size. The sizes helper returns three sizes: the rows as laid out inside the pane's
 * insets, the pane's preferred size and its maximum size. The test checks that the pane is 20
 * pixels wider than its rows, follows their height up to 300 pixels and stays at 300 after that,
 * and has a maximum size equal to its preferred size.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The query engine dialog's message list grows with its rows up to 300 pixels, then scrolls; it is a little wider than its rows and has no border. */
class HeightCappedScrollPaneTest {

    private static Dimension[] sizes(int rows) throws Exception {
        AtomicReference<Dimension[]> out = new AtomicReference<>();
        // The panel is built and measured on the event dispatch thread; invokeAndWait blocks until
        // that finishes, and the AtomicReference carries the result out.
        SwingUtilities.invokeAndWait(() -> {
            // The constructor already makes the first row, so the loop adds rows-1 more; sizes(2)
            // gives two rows.
            ItemListPanel panel = new ItemListPanel(null, "row 0", null, null, null);
            for (int i = 1; i < rows; i++) {
                panel.createItem("id" + i, "row " + i, null);
            }
            JScrollPane pane = panel.getScrollPane();
            assertNull(pane.getBorder());
            Dimension rowSize = pane.getViewport().getView().getPreferredSize();
            java.awt.Insets in = pane.getInsets();
            // the rows as the pane lays them out, inside its insets
            Dimension laidOut = new Dimension(rowSize.width + in.left + in.right, rowSize.height + in.top + in.bottom);
            out.set(new Dimension[] { laidOut, pane.getPreferredSize(), pane.getMaximumSize() });
        });
        return out.get();
    }

    @Test
    void theListGrowsWithItsRowsUpTo300PixelsAndIsTwentyPixelsWider() throws Exception {
        Dimension[] few = sizes(2);
        Dimension rows = few[0];
        Dimension pane = few[1];
        assertTrue(rows.height < 300, "two rows fit without scrolling: " + rows);
        assertEquals(rows.width + 20, pane.width);
        assertEquals(rows.height, pane.height);
        assertEquals(pane, few[2], "never stretched past its preferred size");

        Dimension[] many = sizes(60);
        assertTrue(many[0].height > 300, "sixty rows are taller than the cap: " + many[0]);
        // Sixty rows are over the cap, so the preferred height is pinned at exactly 300 and the
        // rest scrolls.
        assertEquals(300, many[1].height);
        assertEquals(many[0].width + 20, many[1].width);
        assertEquals(many[1], many[2]);
    }
}
