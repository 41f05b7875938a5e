/*
 * Checks a size-requirement layout along the x axis with children whose maximum size is
 * Integer.MAX_VALUE both ways: summing such sizes must not wrap past the largest int, and two such
 * children with Converter(true) constraints split the container's width evenly.
 */
package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Children without a bound on their maximum size keep the sums from overflowing. */
class SizeRequirementLayoutTest {

    private static JPanel unbounded() {
        JPanel child = new JPanel();
        child.setPreferredSize(new Dimension(50, 20));
        child.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        return child;
    }

    @Test
    void anUnboundedChildInABorderedRowHasTheLargestMaximumSize() {
        SizeRequirementLayout layout = new SizeRequirementLayout(SizeRequirementLayout.X_AXIS);
        JPanel row = new JPanel(layout);
        row.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        row.add(unbounded());
        // The 5 px border adds 10 to a width and height that are already maximal, yet the expected
        // result is Integer.MAX_VALUE itself rather than a wrapped negative sum.
        assertEquals(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE), layout.maximumLayoutSize(row));
    }

    @Test
    void twoUnboundedChildrenShareTheSpaceBeyondTheirPreferredWidths() {
        SizeRequirementLayout layout = new SizeRequirementLayout(SizeRequirementLayout.X_AXIS);
        JPanel row = new JPanel(layout);
        JPanel left = unbounded(), right = unbounded();
        row.add(left, new Converter(true));
        row.add(right, new Converter(true));
        row.setSize(300, 20);
        layout.layoutContainer(row);
        // 300 px less the two preferred 50 px widths leaves 200, shared 100 each, so each child
        // ends at 150.
        assertEquals(150, left.getWidth());
        assertEquals(150, right.getWidth());
    }
}
