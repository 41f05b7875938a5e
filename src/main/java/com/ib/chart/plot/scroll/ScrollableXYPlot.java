package com.ib.chart.plot.scroll;

import com.ib.jolt.gui.components.scroll.PlainScrollBarIcons;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;

import java.util.EnumMap;
import java.util.Map;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;

/**
 * An XY plot with a scrollbar for each axis: it may be scrolled over the bounds of all its data, and
 * hands every dataset change and drawn area on to its scroll supports.
 */
public class ScrollableXYPlot extends com.ib.chart.plot.HighlightingXYPlot implements XYScrollable {
    private static final long serialVersionUID = 1L;

    /** Switches shared by the scrolling classes; null turns the scrollbars' extras off. */
    private static volatile String[] flags = new String[0];

    private transient Map<AxisType, XYPlotScrollSupport> supports;
    private transient ScrollBarIconProvider iconProvider = new PlainScrollBarIcons();
    private boolean arrowButtons = true;

    public ScrollableXYPlot(ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
        super(domainAxis, rangeAxis, renderer);
    }

    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] values) {
        flags = values;
    }

    /** The scroll switches when scrolling is on, else null */
    public static String[] getScrollInfo() {
        return flags;
    }

    /** Icons for scrollbars created after this call */
    public void setIconProvider(ScrollBarIconProvider provider, boolean arrows) {
        iconProvider = provider;
        arrowButtons = arrows;
    }

    /** Uses the provider's icons and creates the scrollbars of the axis types at once */
    @Override
    public void installScrollSupport(ScrollBarIconProvider provider, java.util.Set<AxisType> axisTypes) {
        setIconProvider(provider, arrowButtons);
        for (AxisType t : axisTypes) {
            getScrollSupport(t);
        }
    }

    @Override
    public synchronized XYPlotScrollSupport getScrollSupport(AxisType axisType) {
        if (supports == null) {
            supports = new EnumMap<>(AxisType.class);
        }
        return supports.computeIfAbsent(axisType, t -> new SingleXYPlotScrollSupport(this, this, t, iconProvider, arrowButtons));
    }

    /** The x range of all datasets, or null when there is no data */
    @Override
    public Range getScrollableDomainBounds() {
        Range result = null;
        for (int i = 0; i < getDatasetCount(); i++) {
            XYDataset d = getDataset(i);
            if (d != null) {
                result = Range.combine(result, DatasetUtilities.findDomainBounds(d));
            }
        }
        return result;
    }

    /** The y range of all datasets, or null when there is no data */
    @Override
    public Range getScrollableRangeBounds() {
        Range result = null;
        for (int i = 0; i < getDatasetCount(); i++) {
            XYDataset d = getDataset(i);
            if (d != null) {
                result = Range.combine(result, DatasetUtilities.findRangeBounds(d));
            }
        }
        return result;
    }

    /** The scroll supports move their dataset listeners before the dataset is replaced */
    @Override
    public void setDataset(int index, XYDataset dataset) {
        Map<AxisType, XYPlotScrollSupport> current = supports;
        if (current != null) {
            for (XYPlotScrollSupport s : current.values()) {
                s.setDataset(index, dataset);
            }
        }
        super.setDataset(index, dataset);
    }

    /** Lines the scrollbars up with the area the plot was drawn in */
    public void updateScrollBars(PlotRenderingInfo info) {
        Map<AxisType, XYPlotScrollSupport> current = supports;
        if (current != null) {
            for (XYPlotScrollSupport s : current.values()) {
                s.setPlotArea(info);
            }
        }
    }

    /** Drops the scrollbars and their listeners */
    public synchronized void destroyScrollSupports() {
        if (supports != null) {
            supports.values().forEach(XYPlotScrollSupport::destroy);
            supports.clear();
        }
    }
}
