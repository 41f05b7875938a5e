/*
 * Checks TextFitter.fit, which sets a label's text for column 0 of a table. Text too wide for the
 * 60-pixel column gets the whole text as its tooltip, and later text that fits clears that
 * tooltip.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Text cut to the width of a table column, with the whole text as the tooltip. */
class TextFitterTest {

    @Test
    void aLabelReusedForTextThatFitsLosesTheEarlierTooltip() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(1, 1);
            // 60 pixels is narrower than the long text, so the first call must cut it.
            table.getColumnModel().getColumn(0).setWidth(60);
            JLabel label = new JLabel();
            String longText = "Consolidated position of the account";

            TextFitter.fit(label, table, 0, longText);
            assertEquals(longText, label.getToolTipText());

            // The same label is reused for short text, so fit must also remove the tooltip the
            // long text left.
            TextFitter.fit(label, table, 0, "Qty");
            assertEquals("Qty", label.getText());
            assertNull(label.getToolTipText());
        });
    }
}
