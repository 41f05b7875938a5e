/*
 * Tests lay out CompositeColumnLabel children in a panel that uses ColumnLabelLayout and check
 * their bounds. Fixed-style labels get their preferred width plus the style's padding, and the
 * other labels split what is left equally. Heights fill the space inside the vertical border,
 * while the horizontal border has no effect. Any child that is not a CompositeColumnLabel makes
 * layout throw ClassCastException.
 */
package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jcolumn.TransOrderColumn;

/** Laying out the labels of a composite order cell: fixed ones at their own width, the rest sharing what is left. */
class ColumnLabelLayoutTest {

    /**
     * JUnit makes a new instance for each test, so each test lays out its own panel.
     */
    private final JPanel cell = new JPanel(ColumnLabelLayout.INSTANCE);

    private CompositeColumnLabel label(LabelStyle style, String text) {
        CompositeColumnLabel l = CompositeColumnLabel.createAction(new ActiveRule(), new TransOrderColumn(), style);
        l.setText(text);
        cell.add(l);
        return l;
    }

    @Test
    void fixedLabelsKeepTheirWidthAndFlexibleOnesShareTheRest() {
        CompositeColumnLabel icon = label(LabelStyle.ICON, "!!");
        CompositeColumnLabel action = label(LabelStyle.ACTION, "Transmit");
        CompositeColumnLabel status = label(LabelStyle.STATUS, "Filled");
        cell.setBorder(BorderFactory.createEmptyBorder(3, 5, 2, 5));
        cell.setSize(300, 40);
        cell.doLayout();
        // Only the icon style is fixed here, so its width is its preferred width plus ICON
        // padding.
        int fixed = icon.getPreferredSize().width + LabelStyle.ICON.getPadding();
        int flex = (300 - fixed - 2) / 2; // two pixels more once any label is fixed
        // x is 0 despite the left border of 5, and the height is 40 - 3 - 2 = 35.
        assertEquals(new Rectangle(0, 3, fixed, 35), icon.getBounds()); // vertical border only
        assertEquals(new Rectangle(fixed, 3, flex, 35), action.getBounds());
        assertEquals(new Rectangle(fixed + flex, 3, flex, 35), status.getBounds());
    }

    @Test
    void withoutFixedLabelsTheWidthIsSplitEvenlyAndOtherComponentsAreRefused() {
        CompositeColumnLabel a = label(LabelStyle.TEXT, "a");
        CompositeColumnLabel b = label(LabelStyle.ACTION, "a much longer text");
        // 301 split in two gives 150 each with integer division, and the odd pixel goes unused;
        // the longer text gets no extra width.
        cell.setSize(301, 40);
        cell.doLayout();
        assertEquals(150, a.getWidth());
        // With no border, the label starts at the top and takes the full height of 40.
        assertEquals(new Rectangle(150, 0, 150, 40), b.getBounds());
        cell.add(new JLabel("plain"));
        // A method reference, so the exception is thrown inside assertThrows.
        assertThrows(ClassCastException.class, cell::doLayout);
    }
}
