/*
 * Base for legend buttons drawn as a hide or show icon. A subclass supplies isActive and a title:
 * an active button shows the hide icon and a "Hide_sth" text, an inactive one the show icon and
 * "Show_sth", both formatted with the title. Bounds are one hide icon in size at the given offset.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.plot.ChartPlot2;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import ji18n.Language;

import trader.common.Icons;

public abstract class VisibilityLegendItem extends LegendItemBase {
    private static final Image HIDE_ICON = Icons.LEGEND_HIDE.getImage();
    private static final Image SHOW_ICON = Icons.LEGEND_SHOW.getImage();

    private final ChartPlot2 plot2;

    protected abstract boolean isActive();

    protected abstract String getTitle();

    @Override
    protected String getLabel() {
        return Language.format(
                isActive() ? "Hide_sth" : "Show_sth",
                new String[] { getTitle() });
    }

    protected ChartPlot2 getPlot() {
        return plot2;
    }

    public VisibilityLegendItem(ChartPlot2 thePlot, int x, int y) {
        // No image or label is stored; getImage and getLabel work them out from isActive each
        // time.
        super(null, "", new Rectangle2D.Double(x, y, getIconWidth(), getIconHeight()));
        plot2 = thePlot;
    }

    public static int getIconWidth() {
        // Both sizes come from the hide icon, so the show icon is drawn within the same bounds.
        return HIDE_ICON.getWidth(null);
    }

    public static int getIconHeight() {
        return HIDE_ICON.getHeight(null);
    }

    @Override
    public boolean isVisible() {
        // Visible when the chart is not hidden while the flags array is set; a null array inverts
        // this.
        return getCacheFlags() == null
                ? plot2.getChart().isHidden()
                : !plot2.getChart().isHidden();
    }

    @Override
    protected Image getImage() {
        return isActive() ? HIDE_ICON : SHOW_ICON;
    }

}
