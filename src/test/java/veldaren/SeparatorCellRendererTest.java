package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.destination.Destination;
import feature.destination.DestinationType;
import jutils.ColorPalette;
import veldaren.table.ItemEntry;

/** SeparatorCellRenderer: captions and flagged entries become centred labels, other rows render as text. */
class SeparatorCellRendererTest {

    @Test
    void captionsAndFlaggedEntriesGetTheCentredLabel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SeparatorCellRenderer renderer = new SeparatorCellRenderer();
            JList<Object> list = new JList<>();
            list.setForeground(Color.BLUE);
            TextItem caption = () -> "Group A";
            JLabel c = (JLabel) renderer.getListCellRendererComponent(list, caption, 0, true, false);
            assertEquals("Group A", c.getText());
            assertEquals(SwingConstants.CENTER, c.getHorizontalAlignment());
            assertEquals(Color.BLUE, c.getForeground());
            JLabel f = (JLabel) renderer.getListCellRendererComponent(list,
                    new ItemEntry<>(new Destination(DestinationType.NONE, "d"), "Flagged", true), 1, false, false);
            assertSame(c, f);
            assertEquals("Flagged", f.getText());
        });
    }

    @Test
    void plainRowsShowTheirTextAndDisabledEntriesAreGreyed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SeparatorCellRenderer renderer = new SeparatorCellRenderer();
            JList<Object> list = new JList<>();
            Destination off = new Destination(DestinationType.NONE, "Off");
            off.setEnabled(false);
            JLabel a = (JLabel) renderer.getListCellRendererComponent(list, new ItemEntry<>(off, "Off row", false), 0, false, false);
            assertEquals("Off row", a.getText());
            assertEquals(ColorPalette.INACTIVE_TEXT, a.getForeground());
            Destination on = new Destination(DestinationType.NONE, "Shown");
            on.setEnabled(true);
            JLabel b = (JLabel) renderer.getListCellRendererComponent(list, on, 0, false, false);
            assertEquals("Shown", b.getText());
            assertNotEquals(ColorPalette.INACTIVE_TEXT, b.getForeground());
        });
    }
}
