package feature.calendars.unified.ui.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a calendar day cell: the event entries are stacked top to bottom at their preferred
 * heights, separated by the gap, and stretched to the cell width. The last child is the label that
 * tells there are more events. When the entries do not all fit, or events are still pending, that
 * label is shown under the entries that fit and the rest get no space.
 */
class PatternMatch implements LayoutManager {
    private final CalendarEventsPanel owner;
    private int gap;

    PatternMatch(CalendarEventsPanel owner) {
        this.owner = owner;
    }

    /** Sets the vertical space between entries; negative values count as 0. */
    void setGap(int gap) {
        this.gap = Math.max(0, gap);
        owner.revalidate();
    }

    int getGap() {
        return gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Children are laid out in container order, so there is nothing to record per child.
        owner.revalidate();
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        owner.revalidate();
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Component[] children = parent.getComponents();
        int width = 0;
        int height = 0;
        int count = 0;
        for (int i = 0; i < children.length - 1; i++) {
            Dimension d = children[i].getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height;
            count++;
        }
        if (children.length > 0 && owner.getPendingCount() > 0) {
            Dimension d = children[children.length - 1].getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height;
            count++;
        }
        height += Math.max(0, count - 1) * gap;
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Component[] children = parent.getComponents();
        int height = children.length == 0 ? 0 : children[children.length - 1].getPreferredSize().height;
        return new Dimension(in.left + in.right, height + in.top + in.bottom);
    }

    @Override
    public void layoutContainer(Container parent) {
        Component[] children = parent.getComponents();
        if (children.length == 0) {
            return;
        }
        Insets in = parent.getInsets();
        int x = in.left;
        int width = Math.max(0, parent.getWidth() - in.left - in.right);
        int bottom = parent.getHeight() - in.bottom;
        Component more = children[children.length - 1];
        int moreHeight = more.getPreferredSize().height;

        // First find out whether every entry fits without the "more" label.
        int needed = 0;
        for (int i = 0; i < children.length - 1; i++) {
            needed += children[i].getPreferredSize().height + (i > 0 ? gap : 0);
        }
        boolean showMore = owner.getPendingCount() > 0 || in.top + needed > bottom;
        int limit = showMore ? bottom - moreHeight - gap : bottom;

        int y = in.top;
        boolean full = false;
        for (int i = 0; i < children.length - 1; i++) {
            Component child = children[i];
            int h = child.getPreferredSize().height;
            if (full || y + h > limit) {
                full = true;
                child.setBounds(x, y, 0, 0);
                continue;
            }
            child.setBounds(x, y, width, h);
            y += h + gap;
        }
        if (showMore) {
            more.setBounds(x, Math.min(y, Math.max(in.top, bottom - moreHeight)), width, moreHeight);
        }
        if (more.isVisible() != showMore) {
            owner.setMoreVisible(showMore);
        }
    }
}
