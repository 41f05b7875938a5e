package com.ib.chart.plot.scroll;

import com.ib.chart.data.ScrollableDomainInfo;
import com.ib.chart.data.ScrollableRangeInfo;
import com.ib.jolt.gui.components.scroll.PlainScrollBarIcons;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;
import com.ib.jolt.util.Destroyable;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;

/**
 * A combined plot whose subplots share the range axis, with a scrollbar for each axis
 * direction: one for the shared range axis and, for the domain axes, the scrollbars of
 * the subplots side by side. It may be scrolled over the bounds of all subplots' data.
 */
public class ScrollableCombinedRangeXYPlot extends CombinedRangeXYPlot implements XYScrollable, Destroyable {

    private static final long serialVersionUID = 1L;

    private transient Map<AxisType, XYPlotScrollSupport> supports;
    private transient ScrollBarIconProvider iconProvider = new PlainScrollBarIcons();
    private final transient List<XYPlot> children = new ArrayList<>();

    public ScrollableCombinedRangeXYPlot(ValueAxis rangeAxis) {
        super(rangeAxis);
    }

    @Override
    public void add(XYPlot subplot, int weight) {
        super.add(subplot, weight);
        synchronized (this) {
            children.add(subplot);
            XYPlotScrollSupport support = supports == null ? null : supports.get(AxisType.DOMAIN);
            if (support instanceof CombinedXYPlotScrollSupport) {
                ((CombinedXYPlotScrollSupport) support).add(subplot);
            }
        }
    }

    @Override
    public void remove(XYPlot subplot) {
        super.remove(subplot);
        synchronized (this) {
            children.remove(subplot);
            XYPlotScrollSupport support = supports == null ? null : supports.get(AxisType.DOMAIN);
            if (support instanceof CombinedXYPlotScrollSupport) {
                ((CombinedXYPlotScrollSupport) support).remove(subplot);
            }
        }
    }

    /** Uses the provider's icons and creates the scrollbars of the axis types at once */
    @Override
    public void installScrollSupport(ScrollBarIconProvider provider, Set<AxisType> axisTypes) {
        synchronized (this) {
            iconProvider = provider;
        }
        for (AxisType t : axisTypes) {
            getScrollSupport(t);
        }
    }

    /**
     * The scrollbar of the shared axis scrolls this plot; the other one holds the scrollbars of
     * the subplots, in the order they were added.
     */
    @Override
    public synchronized XYPlotScrollSupport getScrollSupport(AxisType axisType) {
        if (supports == null) {
            supports = new EnumMap<>(AxisType.class);
        }
        XYPlotScrollSupport support = supports.get(axisType);
        if (support == null) {
            if (axisType == AxisType.RANGE) {
                support = new SingleXYPlotScrollSupport(this, this, axisType, iconProvider, true);
            } else {
                CombinedXYPlotScrollSupport combined = new CombinedXYPlotScrollSupport(this, axisType);
                for (XYPlot child : children) {
                    combined.add(child);
                }
                support = combined;
            }
            supports.put(axisType, support);
        }
        return support;
    }

    /** The x range of the data of all subplots, or null when there is none */
    @Override
    public Range getScrollableDomainBounds() {
        Range result = null;
        for (XYPlot child : subplots()) {
            result = Range.combine(result, child instanceof ScrollableDomainInfo
                    ? ((ScrollableDomainInfo) child).getScrollableDomainBounds() : dataBounds(child, true));
        }
        return result;
    }

    /** The y range of the data of all subplots, or null when there is none */
    @Override
    public Range getScrollableRangeBounds() {
        Range result = null;
        for (XYPlot child : subplots()) {
            result = Range.combine(result, child instanceof ScrollableRangeInfo
                    ? ((ScrollableRangeInfo) child).getScrollableRangeBounds() : dataBounds(child, false));
        }
        return result;
    }

    private synchronized List<XYPlot> subplots() {
        return new ArrayList<>(children);
    }

    private static Range dataBounds(XYPlot plot, boolean domain) {
        Range result = null;
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset d = plot.getDataset(i);
            if (d != null) {
                result = Range.combine(result, domain ? DatasetUtilities.findDomainBounds(d) : DatasetUtilities.findRangeBounds(d));
            }
        }
        return result;
    }

    /** Draws the plot, then lines the scrollbars up with the area it was drawn in. */
    @Override
    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info) {
        super.draw(g2, area, anchor, parentState, info);
        setPlotAreaForScrollSupports(info);
    }

    /** Hands the drawn area to every scroll support; nothing happens without rendering info. */
    protected void setPlotAreaForScrollSupports(PlotRenderingInfo info) {
        if (info == null) {
            return;
        }
        List<XYPlotScrollSupport> current;
        synchronized (this) {
            current = supports == null ? new ArrayList<>() : new ArrayList<>(supports.values());
        }
        for (XYPlotScrollSupport s : current) {
            s.setPlotArea(info);
        }
    }

    /** Drops the scrollbars and their listeners */
    @Override
    public synchronized void destroy() {
        if (supports != null) {
            supports.values().forEach(XYPlotScrollSupport::destroy);
            supports.clear();
        }
    }
}
