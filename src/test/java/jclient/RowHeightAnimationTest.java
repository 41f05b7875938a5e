/*
 * Drives RowHeightAnimation by hand in five equal steps on the Swing event thread. Expanding row 1
 * must end at the table's normal row height. Collapsing it must remove the row, so the next row
 * moves to index 1 with its height unchanged.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A row's height animated open or shut in the normal flow. */
class RowHeightAnimationTest {

    @Test
    void expandedRowEndsAtFullHeightAndACollapseLeavesTheNextRowAsItWas() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterComponent page = new BlotterComponent();
            for (int i = 0; i < 3; i++) {
                page.addRow(new OrderRow(page));
            }
            CustomTable table = new CustomTable(page);
            // The table's default row height is the target of the expansion and the height the
            // following row must keep.
            int height = table.getRowHeight();

            RowHeightAnimation expand = new RowHeightAnimation(table, 1, true);
            for (int step = 1; step <= 5; step++) {
                // The fractions 0.2, 0.4, 0.6, 0.8 and 1.0 cover the whole animation without a
                // timer.
                expand.onStep(step / 5.0);
            }
            expand.onFinish();
            assertEquals(height, table.getRowHeight(1));

            RowHeightAnimation collapse = new RowHeightAnimation(table, 1, false);
            for (int step = 1; step <= 5; step++) {
                collapse.onStep(step / 5.0);
            }
            collapse.onFinish();
            // Three rows minus the collapsed one leaves two, and the former row 2, now at index 1,
            // still has the default height.
            assertEquals(2, table.getRowCount());
            assertEquals(height, table.getRowHeight(1));
        });
    }
}
