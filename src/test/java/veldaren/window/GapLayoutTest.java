/*
 * Checks GapLayout with one child and with none. It covers where the child lands after the border
 * insets plus the gaps, how the child is sized by its preferred size or by filling the rest, and
 * the preferred, minimum and maximum sizes the layout reports.
 */
package veldaren.window;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The gap layout of toolbars and popups: its first child placed after the gaps, sized or filling. */
class GapLayoutTest {

    @Test
    void theFirstChildIsPlacedAfterTheGapsAndFillsTheRestWhenAsked() {
        GapLayout layout = new GapLayout();
        layout.setHorizontalGap(10);
        layout.setVerticalGap(4);
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel child = new JLabel();
        child.setPreferredSize(new Dimension(40, 20));
        panel.add(child);
        panel.setSize(200, 100);
        panel.doLayout();
        // x is 5 (inset) + 10 (horizontal gap) = 15, and y is 5 + 4 (vertical gap) = 9. The size
        // 40x20 is the child's preferred size.
        assertEquals(new Rectangle(15, 9, 40, 20), child.getBounds(), "preferred size");
        layout.setFillParent(true);
        panel.doLayout();
        // When filling, the width is 200 - 15 - 5 = 180 and the height is 100 - 9 - 5 = 86. The
        // gaps are added only before the child, not after it.
        assertEquals(new Rectangle(15, 9, 180, 86), child.getBounds(), "fills the rest; each gap taken once");
        // The width is 5 + 10 + 40 + 5 = 60 and the height is 5 + 4 + 20 + 5 = 34.
        assertEquals(new Dimension(60, 34), panel.getPreferredSize(), "insets, gaps and child");
        child.setMaximumSize(new Dimension(400, 300));
        // The maximum adds the same 20 and 14 to the child's maximum: 400 + 20 = 420 and 300 + 14
        // = 314.
        assertEquals(new Dimension(420, 314), panel.getMaximumSize(), "insets, gaps and the child's maximum");
    }

    @Test
    void anEmptyPanelIsJustItsInsets() {
        JPanel panel = new JPanel(new GapLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        // Insets of 3 on each side give a width of 6; insets of 2 give a height of 4. Preferred
        // and minimum sizes are equal, and doLayout with no children runs without error.
        assertEquals(new Dimension(6, 4), panel.getPreferredSize());
        assertEquals(new Dimension(6, 4), panel.getMinimumSize());
        panel.doLayout();
    }
}
