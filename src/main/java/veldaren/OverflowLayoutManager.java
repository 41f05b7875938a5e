/*
 * Size queries pass straight through to the one tracked child, or report 0 by 0 when there is
 * none. Layout grows the child to fill the container, so the child can extend past the container's
 * bounds. A second add logs an error and then replaces the tracked component.
 */
package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * Layout that holds a single child and sizes it to at least its preferred size.
 */
public class OverflowLayoutManager implements LayoutManager, LayoutManager2
{
    @Override
    public float getLayoutAlignmentX(Container container)
    {
        // Both axes report centered alignment to LayoutManager2 callers.
        return 0.5F;
    }

    @Override
    public float getLayoutAlignmentY(Container container)
    {
        return 0.5F;
    }

    /**
     * Nothing is cached between layouts, so there is nothing to invalidate.
     */
    @Override
    public void invalidateLayout(Container container)
    {
    }

    @Override
    public void addLayoutComponent(Component component, Object obj)
    {
        // A second add is not refused: after logging, the new component replaces the tracked one,
        // and the earlier child is no longer sized here.
        if (child != null)
            jutils.StringUtils.logError(
                "Constraint Violated: Components using OverflowLayoutManager may only contain one child component at a time");
        child = component;
    }

    @Override
    public void addLayoutComponent(String name, Component component)
    {
        if (child != null)
            jutils.StringUtils.logError(
                "Constraint Violated: Components using OverflowLayoutManager may only contain one child component at a time");
        child = component;
    }

    @Override
    public void removeLayoutComponent(Component component)
    {
        // Removing any component other than the tracked child leaves the state unchanged.
        if (child != component)
        {
            return;
        } else
        {
            child = null;
            return;
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container container)
    {
        if (child == null)
            return new Dimension(0, 0);
        return child.getMaximumSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container container)
    {
        if (child == null)
            return new Dimension(0, 0);
        else
            return child.getMinimumSize();
    }

    @Override
    public Dimension preferredLayoutSize(Container container)
    {
        if (child == null)
        {
            return new Dimension(0, 0);
        } else
        {
            return child.getPreferredSize();
        }
    }

    @Override
    public void layoutContainer(Container container)
    {
        if (child != null)
        {
            Dimension dimension = container.getSize();
            Dimension dimension2 = child.getPreferredSize();
            // Each axis takes the larger of container size and preferred size: container 200x100
            // with preferred 300x50 gives 300x100. Only the size is set; the child's location is
            // left as it is.
            child.setSize(new Dimension(Math.max(dimension.width, dimension2.width), Math.max(dimension.height, dimension2.height)));
        }
    }

    private Component child;
    private static final String VIOLATION_MESSAGE =
        "Constraint Violated: Components using OverflowLayoutManager may only contain one child component at a time";
}
