/*
 * Checks that a TableView's row height follows its font. Each setFont sets the row height to the
 * font metrics' height plus 2, and other property changes, including an explicit setRowHeight,
 * leave the height alone.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** A table's rows follow its font: each font change sets the row height to the font's line height plus 2. */
class TablePropertyForwarderTest {

    @Test
    void rowHeightFollowsEveryFontChangeAndNothingElse() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TableView<Object> table = new TableView<>(new DefaultTableModel(3, 2), new DefaultTableColumnModel());
            Font big = new Font(Font.DIALOG, Font.PLAIN, 28);
            table.setFont(big);
            // Expected height is worked out from this table's own metrics for the 28-point font,
            // and again for 9 points below.
            assertEquals(table.getFontMetrics(big).getHeight() + 2, table.getRowHeight());

            Font small = big.deriveFont(9f);
            table.setFont(small);
            assertEquals(table.getFontMetrics(small).getHeight() + 2, table.getRowHeight());

            // Set after the last font change; the enabled and tooltip changes that follow fire
            // property changes that must not reset it.
            table.setRowHeight(40);
            table.setEnabled(false);
            table.setToolTipText("orders");
            assertEquals(40, table.getRowHeight(), "other property changes keep the height");
        });
    }
}
