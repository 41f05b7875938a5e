/*
 * Stacks the container's visible children in one line along the chosen axis. preferredLayoutSize
 * adds up their preferred lengths along the axis, takes the largest preferred size across it, and
 * adds the insets; the minimum size is the same. layoutContainer walks the children in the same
 * order and gives each its preferred length, placed end to end.
 */
package twslaunch.jclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components along one axis, each at its preferred size along the axis and
 * stretched across it, like a box layout that needs no target container.
 */
public class FlowBoxLayout implements LayoutManager {

    /** Left to right. */
    public static final int X_AXIS = 0;
    /** Top to bottom. */
    public static final int Y_AXIS = 1;

    private final int axis;

    public FlowBoxLayout( int axis) {
        // Any value other than X_AXIS becomes Y_AXIS, so an axis of 5 lays out top to bottom.
        this.axis = axis == X_AXIS ? X_AXIS : Y_AXIS;
    }

    /**
     * Keeps no per-component state, since each pass reads the children straight from the parent.
     */
    @Override
    public void addLayoutComponent( String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent( Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize( Container parent) {
        int along = 0;
        int across = 0;
        for ( Component c : parent.getComponents()) {
            if ( !c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            along += axis == Y_AXIS ? d.height : d.width;
            // With Y_AXIS, children of 100x20 and 80x30 give along 50 and across 100.
            across = Math.max( across, axis == Y_AXIS ? d.width : d.height);
        }
        Insets in = parent.getInsets();
        return axis == Y_AXIS
                ? new Dimension( across + in.left + in.right, along + in.top + in.bottom)
                : new Dimension( along + in.left + in.right, across + in.top + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize( Container parent) {
        return preferredLayoutSize( parent);
    }

    @Override
    public void layoutContainer( Container parent) {
        Insets in = parent.getInsets();
        int pos = axis == Y_AXIS ? in.top : in.left;
        // The cross size comes from the container's actual size, not from the preferred sizes, so
        // every child is stretched to the full inner width or height.
        int across = axis == Y_AXIS ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
        for ( Component c : parent.getComponents()) {
            if ( !c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            if ( axis == Y_AXIS) {
                c.setBounds( in.left, pos, across, d.height);
                // Positions only add up and never adjust to the length the container has.
                pos += d.height;
            } else {
                c.setBounds( pos, in.top, d.width, across);
                pos += d.width;
            }
        }
    }
}
