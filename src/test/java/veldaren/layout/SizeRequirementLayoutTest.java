package veldaren.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Laying children out in a row or column: sizes summed along the axis, spare or missing space shared by expandable children. */
class SizeRequirementLayoutTest {

    private static JComponent box(int min, int pref, int max, int cross) {
        JPanel p = new JPanel();
        p.setMinimumSize(new Dimension(min, cross));
        p.setPreferredSize(new Dimension(pref, cross));
        p.setMaximumSize(new Dimension(max, cross));
        return p;
    }

    private static JComponent column(int min, int pref, int max, int cross) {
        JPanel p = new JPanel();
        p.setMinimumSize(new Dimension(cross, min));
        p.setPreferredSize(new Dimension(cross, pref));
        p.setMaximumSize(new Dimension(cross, max));
        return p;
    }

    /** A container of the given inner size (insets left 2, top 1, right 4, bottom 3). */
    private static JPanel container(int axis, int innerWidth, int innerHeight) {
        JPanel parent = new JPanel();
        parent.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        parent.setLayout(new SizeRequirementLayout(axis));
        parent.setSize(innerWidth + 6, innerHeight + 4);
        return parent;
    }

    @Test
    void sizesSumAlongTheAxisAndTakeTheLargestAcrossPlusInsets() {
        JPanel row = container(SizeRequirementLayout.X_AXIS, 0, 0);
        row.add(box(10, 30, 40, 20));
        row.add(box(15, 50, 60, 40));
        assertEquals(new Dimension(86, 44), row.getPreferredSize());
        assertEquals(new Dimension(31, 44), row.getMinimumSize()); // minimum widths summed
        assertEquals(new Dimension(106, 44), row.getMaximumSize());

        JPanel col = container(SizeRequirementLayout.Y_AXIS, 0, 0);
        col.add(column(10, 30, 40, 20));
        col.add(column(15, 50, 60, 40));
        assertEquals(new Dimension(46, 84), col.getPreferredSize()); // heights summed in a column
    }

    @Test
    void spareSpaceGrowsExpandableChildrenTowardTheirMaximumThenSharesTheRest() {
        JPanel row = container(SizeRequirementLayout.X_AXIS, 200, 50);
        JComponent a = box(0, 60, 160, 10);
        JComponent b = box(0, 40, 40, 10);
        row.add(a, new Converter(true));
        row.add(b, new Converter(true));
        row.doLayout();
        assertEquals(new Rectangle(2, 1, 160, 50), a.getBounds()); // full inner height across the axis
        assertEquals(new Rectangle(162, 1, 40, 50), b.getBounds());

        row.setSize(306, 54); // 100 beyond the summed maxima is split evenly
        row.doLayout();
        assertEquals(210, a.getWidth());
        assertEquals(90, b.getWidth());
        assertEquals(212, b.getX());

        JPanel mixed = container(SizeRequirementLayout.X_AXIS, 200, 50);
        JComponent grows = box(0, 60, 160, 10);
        JComponent fixed = box(0, 40, 100, 10);
        mixed.add(grows, new Converter(true));
        mixed.add(fixed); // no constraint: keeps its preferred width
        mixed.doLayout();
        assertEquals(40, fixed.getWidth());
        assertEquals(160, grows.getWidth());
    }

    @Test
    void belowPreferredExpandableChildrenShareWhatFixedOnesLeave() {
        JPanel row = container(SizeRequirementLayout.X_AXIS, 90, 20);
        JComponent fixed = box(0, 10, 10, 10);
        JComponent a = box(0, 50, 50, 10);
        JComponent b = box(0, 50, 50, 10);
        row.add(fixed, new Converter(false));
        row.add(a, new Converter(true));
        row.add(b, new Converter(true));
        row.doLayout();
        assertEquals(10, fixed.getWidth());
        assertEquals(40, a.getWidth());
        assertEquals(40, b.getWidth());
        assertEquals(2 + 10, a.getX());
        assertEquals(2 + 50, b.getX());

        JComponent hidden = box(0, 30, 30, 10);
        hidden.setVisible(false);
        row.add(hidden); // an invisible fixed child asks for nothing but keeps its place
        row.doLayout();
        assertEquals(0, hidden.getWidth());
        assertEquals(2 + 90, hidden.getX());
        assertEquals(40, b.getWidth());
    }

    @Test
    void rightToLeftRowStartsAtTheFarEndButAColumnStillRunsDownward() {
        JPanel row = container(SizeRequirementLayout.X_AXIS, 200, 50);
        JComponent a = box(0, 60, 160, 10);
        JComponent b = box(0, 40, 40, 10);
        row.add(a, new Converter(true));
        row.add(b, new Converter(true));
        row.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        row.doLayout();
        assertEquals(2 + 40, a.getX());
        assertEquals(2, b.getX());

        JPanel col = container(SizeRequirementLayout.Y_AXIS, 30, 100);
        JComponent top = column(0, 60, 60, 10);
        JComponent bottom = column(0, 40, 40, 10);
        col.add(top);
        col.add(bottom);
        col.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        col.doLayout();
        assertEquals(new Rectangle(2, 1, 30, 60), top.getBounds());
        assertEquals(new Rectangle(2, 61, 30, 40), bottom.getBounds());
    }
}
