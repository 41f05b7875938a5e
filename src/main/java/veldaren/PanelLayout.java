package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BoxLayout;

/**
 * Lays the visible children out in a row (or a column) at their preferred sizes with a fixed gap
 * between them. In a row the children are centred vertically; in a column they are stretched to
 * the container's width.
 */
public class PanelLayout implements LayoutManager {

    private int gap;
    private final boolean vertical;

    private static final int DEFAULT_GAP = 5;

    /** A row with the default gap. */
    public PanelLayout() {
        this(DEFAULT_GAP, BoxLayout.LINE_AXIS);
    }

    /** The axis is one of the {@link BoxLayout} axes. */
    public PanelLayout(int gap, int axis) {
        this.gap = gap;
        this.vertical = axis == BoxLayout.Y_AXIS || axis == BoxLayout.PAGE_AXIS;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // children are read from the container when laid out
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // no per-child state is kept
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        int along = 0;
        int across = 0;
        int count = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            along += vertical ? d.height : d.width;
            across = Math.max(across, vertical ? d.width : d.height);
            count++;
        }
        if (count > 1) {
            along += gap * (count - 1);
        }
        Insets in = parent.getInsets();
        return vertical ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
                : new Dimension(along + in.left + in.right, across + in.top + in.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int x = in.left;
        int y = in.top;
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            if (vertical) {
                c.setBounds(in.left, y, width, d.height);
                y += d.height + gap;
            } else {
                int h = Math.min(d.height, height);
                int cx = ltr ? x : parent.getWidth() - in.right - (x - in.left) - d.width;
                c.setBounds(cx, in.top + (height - h) / 2, d.width, h);
                x += d.width + gap;
            }
        }
    }
}
