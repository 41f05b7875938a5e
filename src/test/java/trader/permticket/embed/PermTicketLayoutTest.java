/*
 * Lays out a primary label, a secondary label and a hidden optional label, each with a fixed
 * preferred width, in an empty panel. It checks that the secondary label's right edge lands
 * exactly at the layout's preferred width, so a hidden optional part leaves no gap at the end of
 * the row.
 */
package trader.permticket.embed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The ticket layout of the primary, secondary and optional parts. */
class PermTicketLayoutTest {

    /**
     * A label with only a preferred size; the height is always 20, so only the widths differ
     * between the parts.
     */
    private static JLabel sized(int width) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(width, 20));
        return label;
    }

    @Test
    void rowWithHiddenOptionalFillsItsPreferredWidth() {
        JLabel primary = sized(100);
        JLabel secondary = sized(60);
        JLabel optional = sized(80);
        optional.setVisible(false);
        JPanel parent = new JPanel();
        PermTicketLayout layout = new PermTicketLayout(primary, secondary, optional);
        layout.layoutContainer(parent);
        assertEquals(layout.preferredLayoutSize(parent).width, secondary.getX() + secondary.getWidth());
    }
}
