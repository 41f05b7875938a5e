package com.ib.chart.charting.legend;

import com.ib.chart.charting.plot.PlotItem;
import com.ib.chart.charting.rendering.ShapeStyle;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

/**
 * LegendItemBase
 *
 * Abstract base class for legend items drawn as an icon at a fixed offset.
 */
public abstract class LegendItemBase extends PlotItem {

    public static String SEPARATOR = "#";

    /**
     * Offset of the icon relative to the data area, set once from the constructor bounds.
     */
    private final Rectangle2D bounds2 = new Rectangle2D.Double();

    @Override
    protected Rectangle2D getBounds() {
        return bounds2;
    }

    public LegendItemBase(Image theImage, String theLabel, Rectangle2D theBounds) {
        super(theImage, theLabel);
        setMargin(bounds2, theBounds);
    }

    /** Handles a click on this legend item. */
    public abstract void onClick();

    /** The action of a legend item is its click. */
    @Override
    public void refresh() {
        onClick();
    }

    @Override
    protected Rectangle2D computeBounds() {
        // Shifts the offset by the data area origin: offset (5,3) with the area at (100,200) gives
        // (105,203). Without a data area the result is null.
        return getCacheFlags() == null
                ? getDataArea()
                : getDataArea() != null
                        ? ShapeStyle.offset(bounds2,
                                getDataArea().getMinX(), getDataArea().getMinY())
                        : null;
    }

    // checked throughout the legend code; set to a non-null array when the class loads
    private static StringUtils[] cacheFlags;

    static {
        // Every getCacheFlags() check in the legend depends on this value being non-null.
        setCacheFlags(new StringUtils[5]);
    }

    public static void setCacheFlags(StringUtils[] cacheFlags) {
        LegendItemBase.cacheFlags = cacheFlags;
    }

    public static StringUtils[] getCacheFlags() {
        return cacheFlags;
    }
}
