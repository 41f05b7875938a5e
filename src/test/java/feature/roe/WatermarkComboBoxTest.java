package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.ComponentUtils;

/** The symbol box of a rapid order entry line: reading its text keeps only what was typed, and it shows when it is invalid. */
class WatermarkComboBoxTest {

    @Test
    void readingTheTextDropsTheOffersAndMarksValidity() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            WatermarkComboBox<String> box = new WatermarkComboBox<>(new String[] { "AAPL", "IBM" });
            box.setEditable(true);
            box.getEditor().setItem("MSFT");
            assertEquals("MSFT", box.getText());
            assertEquals(0, box.getItemCount());
            assertEquals("MSFT", box.getSelectedItem());

            box.getEditor().setItem("");
            box.setSelectedItem(null);
            assertEquals("", box.getText());
            assertNull(box.getSelectedItem(), "empty text selects nothing");

            box.setValidField(false, "Unknown symbol");
            assertFalse(box.isValidField());
            assertEquals(ComponentUtils.INVALID_COLOR, box.getEditor().getEditorComponent().getBackground());
            assertEquals("Unknown symbol", box.getToolTipText());
            box.setValidField(true);
            assertNull(box.getToolTipText());
        });
    }
}
