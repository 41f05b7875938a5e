package trader.tab;

import java.awt.Point;

/**
 * A desktop tab being dragged to another desktop window: the tab, where it was dropped (in
 * screen coordinates) and whether it is copied rather than moved.
 */
public final class TabTransfer
{
    private final feature.tabs.TabHost tab;
    private final Point dropPoint;
    private final boolean copy;

    public TabTransfer(feature.tabs.TabHost tab, Point dropPoint, boolean copy)
    {
        this.tab = tab;
        this.dropPoint = dropPoint == null ? null : new Point(dropPoint);
        this.copy = copy;
    }

    /** The tab being transferred. */
    public feature.tabs.TabHost getTab()
    {
        return tab;
    }

    /** Where the tab was dropped, in screen coordinates; null when not known. */
    public Point getDropPoint()
    {
        return dropPoint == null ? null : new Point(dropPoint);
    }

    /** Whether the tab is copied, leaving the original in place. */
    public boolean isCopy()
    {
        return copy;
    }

    @Override
    public String toString()
    {
        return "TabTransfer[" + (tab == null ? null : tab.getTabName()) + " at " + dropPoint + (copy ? " copy" : " move") + "]";
    }
}
