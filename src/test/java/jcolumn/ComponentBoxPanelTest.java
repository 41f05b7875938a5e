/*
 * Checks ComponentBoxPanel. The components given to its constructor stay in a box row followed by
 * an overflow ToolTipPanel. Later adds, the border and a non-box layout are redirected to that
 * overflow panel. removeAll empties only the overflow, so the constructor's labels survive. The
 * IconLabelBoxPanel subclass also keeps icon-bearing labels in its own row, after the overflow,
 * and its removeAll drops every icon label, including one given to the constructor.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/** The left part of an attached-order cell: its own labels stay in a row, later content goes to the overflow panel after them. */
class ComponentBoxPanelTest {

    /**
     * A blank 8x8 image, enough to give the labels built by iconLabel a non-null icon.
     */
    private static final ImageIcon ICON = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));

    private static JLabel iconLabel(String text) {
        JLabel label = new JLabel(text);
        label.setIcon(ICON);
        return label;
    }

    @Test
    void laterContentGoesToTheOverflowPanelAndClearingKeepsTheOwnLabels() {
        JLabel first = new JLabel("A");
        JLabel second = new JLabel("B");
        // The second constructor argument is null in every test here.
        ComponentBoxPanel panel = new ComponentBoxPanel(new JComponent[] { first, second }, null);
        ToolTipPanel overflow = panel.getOverflowPanel();
        // Right after construction the panel holds the two labels, then the overflow panel, in
        // that order.
        assertEquals(List.of(first, second, overflow), List.of(panel.getComponents()));
        assertTrue(panel.getLayout() instanceof BoxLayout);

        JLabel extra = new JLabel("C");
        // The added label becomes a child of the overflow, so the panel's own count stays at 3.
        panel.add(extra);
        assertSame(overflow, extra.getParent());
        assertEquals(3, panel.getComponentCount());

        EmptyBorder border = new EmptyBorder(1, 2, 3, 4);
        // The border is forwarded, and the panel's own border stays null.
        panel.setBorder(border);
        assertSame(border, overflow.getBorder());
        assertNull(panel.getBorder());
        FlowLayout flow = new FlowLayout();
        // A FlowLayout goes to the overflow while the panel keeps its BoxLayout.
        panel.setLayout(flow);
        assertSame(flow, overflow.getLayout());
        assertTrue(panel.getLayout() instanceof BoxLayout); // the own row stays a box

        panel.removeAll();
        assertEquals(0, overflow.getComponentCount());
        assertEquals(List.of(first, second, overflow), List.of(panel.getComponents()));
    }

    @Test
    void aHorizontalBoxLayoutMakesTheOverflowPanelHorizontal() {
        ComponentBoxPanel panel = new ComponentBoxPanel(new JComponent[] { new JLabel("A") }, null);
        // A horizontal BoxLayout aimed at the panel ends with the overflow holding a BoxLayout on
        // X_AXIS.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) panel.getOverflowPanel().getLayout()).getAxis());
    }

    @Test
    void compressiblePanelKeepsIconLabelsInItsRowAndClearsThemAll() {
        JLabel plain = new JLabel("A");
        JLabel pictured = iconLabel("B");
        ComponentBoxPanel panel = new IconLabelBoxPanel(new JComponent[] { plain, pictured }, null);
        ToolTipPanel overflow = panel.getOverflowPanel();

        JLabel withIcon = iconLabel("C");
        JLabel text = new JLabel("D");
        // withIcon stays in the panel, appended after the overflow; the text-only label goes to
        // the overflow.
        panel.add(withIcon);
        panel.add(text);
        assertSame(panel, withIcon.getParent());
        assertSame(overflow, text.getParent());
        assertEquals(List.of(plain, pictured, overflow, withIcon), List.of(panel.getComponents()));

        panel.removeAll(); // the overflow and every icon label go, the constructor's plain label stays
        assertEquals(0, overflow.getComponentCount());
        // pictured came from the constructor yet is removed, so for this subclass the icon
        // decides, not when the label was added.
        assertEquals(List.<Component>of(plain, overflow), List.of(panel.getComponents()));
    }
}
