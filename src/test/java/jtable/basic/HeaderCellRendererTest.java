/*
 * Checks that one HeaderCellRenderer takes its look from the table on each call. It takes the
 * title as text, the foreground and font from the table header, and the alignment from the table's
 * HEADER_ALIGNMENT_KEY client property, centring when that property is unset.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Header cells drawn by the shared renderer: title, header colours and font, and the alignment. */
class HeaderCellRendererTest {

    @Test
    void cellShowsTheTitleInTheHeaderLookAndTheTableAlignment() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(2, 2);
            table.getTableHeader().setForeground(Color.RED);
            table.getTableHeader().setFont(new Font(Font.SERIF, Font.BOLD, 17));
            HeaderCellRenderer renderer = new HeaderCellRenderer();

            // Row -1 is the header row; the assertions read the renderer instance itself, so the
            // call configures that instance.
            renderer.getTableCellRendererComponent(table, "Qty", false, false, -1, 0);
            assertEquals("Qty", renderer.getText());
            assertEquals(Color.RED, renderer.getForeground());
            assertEquals(17, renderer.getFont().getSize());
            assertEquals(SwingConstants.CENTER, renderer.getHorizontalAlignment(), "centred by default");

            // The alignment is read from the table, not from its header; the null title on the
            // next call gives an empty text, not "null".
            table.putClientProperty(HeaderCellRenderer.HEADER_ALIGNMENT_KEY, SwingConstants.RIGHT);
            renderer.getTableCellRendererComponent(table, null, false, false, -1, 1);
            assertEquals("", renderer.getText(), "no title gives an empty cell");
            assertEquals(SwingConstants.RIGHT, renderer.getHorizontalAlignment());
        });
    }
}
