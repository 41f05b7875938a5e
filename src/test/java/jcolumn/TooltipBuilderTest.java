/*
 * Puts labels, each with a 16x16 icon and an "iconTooltip" client property, into null-layout
 * panels. It then asks TooltipBuilder which tooltip lies under a mouse x inside a cell rectangle
 * that starts at x 100. Expected ranges add the cell x, each parent panel's x and the label's x,
 * and the icon fills the last 16 pixels of the label. Two client properties change the lookup:
 * "iconTooltipProvider" on a label and "CHECK_TOOLTIP_NEAR_BORDER" on the panel.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The tooltip of the icon under the mouse in a cell: the label's icon sits at its right edge, in cell coordinates. */
class TooltipBuilderTest {

    /**
     * The cell starts at x 100, so a label at x 0 in the panel maps to mouse x 100 in the cell.
     */
    private static final Rectangle CELL = new Rectangle(100, 0, 200, 20);

    private static JLabel label(int x, int width, String tooltip) {
        // The 16x16 image (type 1 is TYPE_INT_RGB) gives the icon width of 16 used in every
        // expected range.
        JLabel label = new JLabel("text", new ImageIcon(new java.awt.image.BufferedImage(16, 16, 1)), JLabel.LEFT);
        label.setBounds(x, 0, width, 20);
        label.putClientProperty("iconTooltip", tooltip);
        return label;
    }

    private static JPanel panel(java.awt.Component... children) {
        // A null layout keeps the bounds set by setBounds instead of letting a layout manager move
        // the children.
        JPanel panel = new JPanel(null);
        for (java.awt.Component c : children) panel.add(c);
        return panel;
    }

    private static String tooltipAt(JPanel panel, int x) {
        // Mouse y 5 lies inside every label's 0..20 height, so only x decides the hit.
        MouseEvent event = new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false);
        return new TooltipBuilder(event, panel, CELL).getTooltipText();
    }

    @Test
    void iconUnderTheMouseGivesItsTooltip() {
        JPanel panel = panel(label(0, 40, "first"), label(40, 40, "second"));
        assertEquals("first", tooltipAt(panel, 130)); // icon spans 124..140
        // The second label covers 140..180 in the cell, so its icon spans 164..180.
        assertEquals("second", tooltipAt(panel, 170));
        assertNull(tooltipAt(panel, 110)); // over the first label's text, not its icon
        assertNull(tooltipAt(panel, 140)); // edges are outside
        assertNull(tooltipAt(panel(), 130)); // no labels
    }

    @Test
    void providerWinsAndNestedLabelsAreShiftedByTheirParents() {
        JLabel inner = label(0, 40, "plain");
        inner.putClientProperty("iconTooltipProvider", (TooltipProvider) () -> "provided");
        JPanel box = panel(inner);
        box.setBounds(60, 0, 40, 20);
        JPanel panel = panel(box);
        assertEquals("provided", tooltipAt(panel, 190)); // 100 + 60 + 40 - 16 .. 200
        // 130 lies left of the box, which starts at 160 in the cell, so no label is hit.
        assertNull(tooltipAt(panel, 130));
    }

    @Test
    void nearBorderModeWidensTheLabelByFivePixels() {
        JPanel panel = panel(label(20, 30, "edge"));
        // Without the flag, 117 lies left of the label's 120 start and finds nothing.
        assertNull(tooltipAt(panel, 117)); // left of the label
        panel.putClientProperty("CHECK_TOOLTIP_NEAR_BORDER", Boolean.TRUE);
        assertEquals("edge", tooltipAt(panel, 117)); // label 120..150, widened 115..155
        assertEquals("edge", tooltipAt(panel, 155));
        // 156 is one past the widened right edge of 155.
        assertNull(tooltipAt(panel, 156));
    }

    @Test
    void nearBorderModeShiftsNestedLabelsByTheirParents() {
        JPanel box = panel(label(0, 40, "edge"));
        box.setBounds(60, 0, 40, 20);
        JPanel panel = panel(box);
        panel.putClientProperty("CHECK_TOOLTIP_NEAR_BORDER", Boolean.TRUE);
        assertEquals("edge", tooltipAt(panel, 157)); // label 160..200, widened 155..205
        // 120 is well left of the widened range 155..205.
        assertNull(tooltipAt(panel, 120));
    }
}
