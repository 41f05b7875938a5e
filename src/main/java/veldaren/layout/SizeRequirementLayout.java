/*
 * Lays out a container's children in one row or column using javax.swing.SizeRequirements.
 * computeRequirements builds and caches each child's minimum, preferred and maximum size on both
 * axes, plus totals that are tiled along the layout axis and aligned across it. The size queries,
 * the alignment queries and layoutContainer all read that cache, which invalidateLayout clears and
 * each add or remove triggers. A Converter given as constraint decides through
 * Converter.isExpandable whether a child may take more or less than its preferred span, and the
 * cross axis always gets the full inner extent.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SizeRequirements;

public class SizeRequirementLayout implements LayoutManager2 {

    /**
     * Specifies that components should be laid out left to right.
     */
    public static final int X_AXIS = 0;
    /**
     * Specifies that components should be laid out top to bottom.
     */
    public static final int Y_AXIS = 1;
    /**
     * Any value other than X_AXIS is laid out as Y_AXIS.
     */
    private int axis;
    /**
     * Per-child requirements indexed like parent.getComponent(i); null means computeRequirements
     * must rebuild them.
     */
    private SizeRequirements[] xChildren;
    private SizeRequirements[] yChildren;
    /**
     * Tiled (summed) requirement on the layout axis, aligned requirement on the other axis.
     */
    private SizeRequirements xTotal;
    private SizeRequirements yTotal;
    private Converter[] childConstraints;
    /**
     * Constraints by component survive invalidation and are dropped only by removeLayoutComponent;
     * the add and remove methods here touch the map without taking the tree lock.
     */
    private final Map<Component, Converter> constraintMap = Collections.synchronizedMap(new HashMap());

    /**
     * Creates a layout manager that will lay out components along the given
     * axis.
     *
     * @param axis the axis to lay out components along. Can be one of:
     * <code>X_AXIS</code> or <code>Y_AXIS</code>.
     */
    public SizeRequirementLayout(int axis) {
        this.axis = axis;
    }

    /**
     * Clears the arrays and totals as a set, because computeRequirements checks only the three
     * arrays before reusing the totals.
     */
    public void invalidateLayout(Container target) {
        xChildren = (SizeRequirements[]) null;
        yChildren = (SizeRequirements[]) null;
        childConstraints = (Converter[]) null;
        xTotal = (SizeRequirements) null;
        yTotal = (SizeRequirements) null;
    }

    public void addLayoutComponent(String name, Component comp) {
        invalidateLayout(comp.getParent());
    }

    public void removeLayoutComponent(Component comp) {
        invalidateLayout(comp.getParent());
        constraintMap.remove(comp);
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        invalidateLayout(comp.getParent());
        // Constraints that are not a Converter, null included, store nothing, so the child gets
        // the default Converter(false) on the next rebuild.
        if (!(constraint instanceof Converter)) {
            return;
        }
        Converter cs = (Converter) constraint;
        constraintMap.put(comp, cs);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            computeRequirements(parent);

            Dimension size = new Dimension(xTotal.preferred, yTotal.preferred);

            Insets insets = parent.getInsets();
            size.width = Math.min(size.width + insets.left + insets.right, 2147483647);

            size.height = Math.min(size.height + insets.top + insets.bottom, 2147483647);

            return size;
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            computeRequirements(parent);

            Dimension size = new Dimension(xTotal.minimum, yTotal.minimum);

            Insets insets = parent.getInsets();
            size.width = Math.min(size.width + insets.left + insets.right, 2147483647);

            size.height = Math.min(size.height + insets.top + insets.bottom, 2147483647);

            return size;
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            computeRequirements(target);

            Dimension size = new Dimension(xTotal.maximum, yTotal.maximum);

            Insets insets = target.getInsets();
            // Widening to long lets a very large maximum total saturate at Integer.MAX_VALUE
            // instead of wrapping negative when insets are added.
            size.width = (int) Math.min((long) size.width + insets.left + insets.right, 2147483647L);

            size.height = (int) Math.min((long) size.height + insets.top + insets.bottom, 2147483647L);

            return size;
        }
    }

    public float getLayoutAlignmentX(Container parent) {
        synchronized (parent.getTreeLock()) {
            computeRequirements(parent);
        }

        return xTotal.alignment;
    }

    public float getLayoutAlignmentY(Container parent) {
        synchronized (parent.getTreeLock()) {
            computeRequirements(parent);
        }

        return yTotal.alignment;
    }

    public void layoutContainer(Container target) {
        // The inner area, size less insets, is the span split along the axis and the full cross
        // extent given to each child.
        Dimension alloc = target.getSize();
        Insets in = target.getInsets();

        int nChildren = target.getComponentCount();
        int[] xOffsets = new int[nChildren];
        int[] xSpans = new int[nChildren];
        int[] yOffsets = new int[nChildren];
        int[] ySpans = new int[nChildren];

        alloc.width -= in.left + in.right;
        alloc.height -= in.top + in.bottom;

        // Right-to-left orientation only matters for X_AXIS; Y_AXIS always stacks from the top.
        boolean ltr = target.getComponentOrientation().isLeftToRight();
        synchronized (target.getTreeLock()) {
            computeRequirements(target);
            if (axis == X_AXIS) {
                layoutAlongAxis(alloc.width, xTotal, childConstraints, xChildren, xOffsets, xSpans, ltr);
            } else {
                layoutAlongAxis(alloc.height, yTotal, childConstraints, yChildren, yOffsets, ySpans, true);
            }

        }

        // Offsets are relative to the inner area, so the left or top inset is added back here.
        for (int i = 0; i < nChildren; i++) {
            Component c = target.getComponent(i);
            if (axis == X_AXIS) {
                c.setBounds(Math.min(in.left + xOffsets[i], 2147483647), in.top, xSpans[i], alloc.height);
            } else {
                c.setBounds(in.left, Math.min(in.top + yOffsets[i], 2147483647), alloc.width, ySpans[i]);
            }

        }

    }

    void computeRequirements(Container parent) {
        // Cache hit when all three per-child arrays exist.
        if ((xChildren != null) && (yChildren != null)) {
            if (childConstraints != null) {
                return;
            }

        }

        int n = parent.getComponentCount();
        xChildren = new SizeRequirements[n];
        yChildren = new SizeRequirements[n];
        childConstraints = new Converter[n];

        for (int i = 0; i < n; i++) {
            Component comp = parent.getComponent(i);

            Converter cs = constraintMap.get(comp);
            childConstraints[i] = (cs != null ? cs : new Converter(false));

            // Hidden children take zero space on both axes but keep their alignment.
            if (!comp.isVisible()) {
                xChildren[i] = new SizeRequirements(0, 0, 0, comp.getAlignmentX());

                yChildren[i] = new SizeRequirements(0, 0, 0, comp.getAlignmentY());
            } else {
                Dimension min = comp.getMinimumSize();
                Dimension typ = comp.getPreferredSize();
                Dimension max = comp.getMaximumSize();

                xChildren[i] = new SizeRequirements(min.width, typ.width, max.width, comp.getAlignmentX());

                yChildren[i] = new SizeRequirements(min.height, typ.height, max.height, comp.getAlignmentY());
            }

        }

        // Along the axis the children are tiled, so their sizes add up; across it they are
        // aligned, so the total is the extent needed to line them all up.
        if (axis == X_AXIS) {
            xTotal = SizeRequirements.getTiledSizeRequirements(xChildren);

            yTotal = SizeRequirements.getAlignedSizeRequirements(yChildren);
        } else {
            xTotal = SizeRequirements.getAlignedSizeRequirements(xChildren);

            yTotal = SizeRequirements.getTiledSizeRequirements(yChildren);
        }

    }

    /**
     * Stretches when targetSpan covers the summed preferred sizes and shrinks otherwise.
     */
    private void layoutAlongAxis(int targetSpan, SizeRequirements total, Converter[] constraints, SizeRequirements[] children, int[] offsets, int[] spans, boolean ltr) {
        int totalMin = 0;
        int totalPref = 0;
        // The maximum sum is a long because component maxima are often near the int limit and
        // several of them would overflow.
        long totalMax = 0;
        for (int i = 0; i < children.length; i++) {
            totalMin += children[i].minimum;
            totalPref += children[i].preferred;
            totalMax += children[i].maximum;
        }
        if (targetSpan >= totalPref) {
            distributeAbovePreferred(targetSpan, totalMin, totalPref, totalMax, constraints, children, offsets, spans, ltr);

            return;
        }

        distributeBelowPreferred(targetSpan, constraints, children, offsets, spans, ltr);
    }

    /**
     * Expandable children first grow by one shared fraction of their own maximum-minus-preferred
     * range, and any span still left is then split evenly among them, which can carry them past
     * their maximum. E.g. target 300, a fixed child preferred 100 max 200 and an expandable child
     * preferred 100 max 250: range 250, extraSpan 100, fraction 0.4, expandable span 160; the 40
     * left over also goes to it, ending at 100 and 200.
     */
    private static void distributeAbovePreferred(int targetSpan, int totalMin, int totalPref, long totalMax, Converter[] constraints, SizeRequirements[] children, int[] offsets, int[] spans, boolean ltr) {
        float extraSpan = Math.min(targetSpan - totalPref, totalMax - totalPref);

        float totalRange = totalMax - totalPref;
        // A zero range means no proportional growth and avoids dividing by zero; only the leftover
        // step can then widen children.
        float diffPref = totalRange == 0.0F ? 0.0F : extraSpan / totalRange;

        float diff = targetSpan;
        int expandableCount = 0;
        for (int i = 0; i < spans.length; i++) {
            SizeRequirements req = children[i];
            int delta = (int) (diffPref * (req.maximum - req.preferred));

            spans[i] = (Converter.isExpandable(constraints[i]) ? Math.min(req.preferred + delta, 2147483647) : req.preferred);

            expandableCount += (Converter.isExpandable(constraints[i]) ? 1 : 0);
            diff -= spans[i];
        }
        // With no expandable child, any leftover span stays empty after the last child.
        if ((diff > 0.0F) && (expandableCount > 0)) {
            float diffDelta = diff / expandableCount;
            for (int i = 0; i < spans.length; i++) {
                if (Converter.isExpandable(constraints[i])) {
                    spans[i] = ((int) (spans[i] + diffDelta));
                }
            }
        }

        if (ltr) {
            int offset = 0;
            for (int i = 0; i < spans.length; i++) {
                offsets[i] = offset;
                offset = Math.min(offset + spans[i], 2147483647);
            }
        } else {
            // Right to left starts at targetSpan and places each child's far edge there, so spans
            // 100 and 200 in 300 get offsets 200 and 0.
            int offset = targetSpan;
            for (int i = 0; i < spans.length; i++) {
                offsets[i] = (offset - spans[i]);
                offset = Math.max(offset - spans[i], 0);
            }
        }
    }

    /**
     * Each expandable child is first given targetSpan divided by the count of all children, while
     * fixed children keep their preferred size; anything still left is split among the expandable
     * ones. E.g. target 150, a fixed child preferred 20 and two expandable children preferred 100:
     * share 50, spans 20, 50, 50, leftover 30 adds 15 each, ending 20, 65, 65.
     */
    private static void distributeBelowPreferred(int targetSpan, Converter[] constraints, SizeRequirements[] children, int[] offsets, int[] spans, boolean ltr) {
        float diffPref = targetSpan;
        float diff = spans.length == 0 ? 0.0F : diffPref / spans.length;
        // A negative target, from insets larger than the container, gives expandable children zero
        // instead of negative spans.
        if (diff < 0.0F) {
            diff = 0.0F;
        }
        int expandableCount = 0;
        for (int i = 0; i < spans.length; i++) {
            SizeRequirements req = children[i];
            spans[i] = (Converter.isExpandable(constraints[i]) ? (int) diff : req.preferred);

            diffPref -= spans[i];
            expandableCount += (Converter.isExpandable(constraints[i]) ? 1 : 0);
        }
        // When fixed children already take more than targetSpan, diffPref is negative and nothing
        // is added.
        if ((diffPref > 0.0F) && (expandableCount > 0)) {
            float diffDelta = diffPref / expandableCount;
            if (diffDelta > 0.0F) {
                for (int i = 0; i < spans.length; i++) {
                    if (Converter.isExpandable(constraints[i])) {
                        spans[i] = ((int) (spans[i] + diffDelta));
                    }
                }

            }

        }

        if (ltr) {
            int offset = 0;
            for (int i = 0; i < spans.length; i++) {
                offsets[i] = offset;
                offset = Math.min(offset + spans[i], 2147483647);
            }
        } else {
            int offset = targetSpan;
            for (int i = 0; i < spans.length; i++) {
                offsets[i] = (offset - spans[i]);
                offset = Math.max(offset - spans[i], 0);
            }
        }
    }
}
