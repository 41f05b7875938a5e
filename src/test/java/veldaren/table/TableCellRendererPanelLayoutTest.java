/*
 * Pins the layout rules of TableCellRendererPanel with four labels: an icon label, two text labels
 * with fixed preferred sizes, and a hidden label whose large size must never count. The
 * constructor adds them in stacking order. Each test checks the preferred size, minimum size or
 * doLayout bounds against numbers worked out from those sizes.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jcolumn.PlusIcon;

/** How a tree cell's renderer panel stacks its rows: a right-aligned icon column, one row per visible child. */
class TableCellRendererPanelLayoutTest {

    /**
     * JUnit makes a new test instance for each test method, so the visibility changes made in one
     * test do not carry into another.
     */
    private final TableCellRendererPanel panel = new TableCellRendererPanel();
    private final PlusIcon plus = new PlusIcon(true);
    private final JLabel iconRow = new JLabel(plus);
    private final JLabel textRow = new JLabel("AAPL");
    private final JLabel hiddenRow = new JLabel("hidden");
    private final JLabel lastRow = new JLabel("MSFT");

    TableCellRendererPanelLayoutTest() {
        // Sizes 120x12 and 30x9 give sums that are easy to check. The hidden label's 400x50 would
        // show up in any total if hidden rows were counted.
        textRow.setPreferredSize(new Dimension(120, 12));
        lastRow.setPreferredSize(new Dimension(30, 9));
        hiddenRow.setPreferredSize(new Dimension(400, 50));
        hiddenRow.setVisible(false);
        panel.add(iconRow);
        panel.add(textRow);
        panel.add(hiddenRow);
        panel.add(lastRow);
    }

    @Test
    void preferredSizeIsTheWidestRowAndTheVisibleRowsStackedWithGapsAndPadding() {
        // The hidden 400x50 row adds neither width nor height to the totals checked here.
        int iconHeight = iconRow.getPreferredSize().height;
        // icon label counts its icon width only; one pixel between three rows, 5 below
        assertEquals(new Dimension(Math.max(120, plus.getIconWidth()), iconHeight + 12 + 9 + 2 + 5),
                panel.getPreferredSize());
        // The minimum size is the same as the preferred size.
        assertEquals(panel.getPreferredSize(), panel.getMinimumSize());

        // With only the icon row visible, there are no gaps left. The height is the icon height
        // plus the 5-pixel padding, and the width is the icon width.
        textRow.setVisible(false);
        lastRow.setVisible(false);
        assertEquals(new Dimension(plus.getIconWidth(), iconHeight + 5), panel.getPreferredSize());
    }

    @Test
    void visibleRowsShareTheHeightAndIconsAreRightAligned() {
        // The icon must be wider than one pixel, so that the text rows at x = w - 1 differ from
        // the icon row at x = 0.
        int w = plus.getIconWidth();
        assertTrue(w > 1);
        panel.setSize(200, 62);
        panel.doLayout();
        // 62 over three visible rows: 20 high, 21 apart; a row without an icon is one pixel wide
        assertEquals(new Rectangle(0, 0, w, 20), iconRow.getBounds());
        assertEquals(new Rectangle(w - 1, 21, 1, 20), textRow.getBounds());
        assertEquals(new Rectangle(w - 1, 42, 1, 20), lastRow.getBounds());
        // The hidden row is never placed and keeps empty bounds.
        assertEquals(new Rectangle(0, 0, 0, 0), hiddenRow.getBounds());
    }

    @Test
    void withEveryRowHiddenNothingIsPlaced() {
        // With no visible rows, doLayout has no row to share the height with. It runs without
        // error and leaves the bounds empty.
        iconRow.setVisible(false);
        textRow.setVisible(false);
        lastRow.setVisible(false);
        panel.setSize(200, 62);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 0, 0), iconRow.getBounds());
    }
}
