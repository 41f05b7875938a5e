/*
 * Lays out a two-tab pane with TabPaneHelper and a run offset of 1 at widths from 300 to 1200 in
 * steps of 50. At each width it checks that the second tab sits on the same row as the first and
 * right next to it.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class TabRectLayoutTest {

    /** A run offset with one row that leaves room: the tabs stay side by side on that row. */
    @Test
    void runOffsetKeepsSingleRowInPlace() {
        for (int width = 300; width <= 1200; width += 50) {
            // A new pane and UI for each width, so no layout state carries over from the last
            // width.
            JTabbedPane pane = new JTabbedPane();
            TabPaneHelper ui = new TabPaneHelper();
            pane.setUI(ui);
            ui.setRunOffset(1);
            pane.addTab("A", new JPanel());
            pane.addTab("A much longer tab title here", new JPanel());
            pane.setSize(width, 300);
            // Laying out directly, without showing the pane, computes the tab bounds from the size
            // just set.
            pane.doLayout();
            Rectangle first = pane.getBoundsAt(0), second = pane.getBoundsAt(1);
            assertEquals(first.y, second.y, "width " + width);
            // The tabs touch exactly, with no gap and no overlap.
            assertEquals(first.x + first.width, second.x, "width " + width);
        }
    }
}
