/*
 * Merges the scroll supports of a combined plot's subplots into one. add and remove keep a
 * per-plot map, an ordered list and a panel of the subplots' scroll bars in step. setPlotArea
 * gives each list entry the data area of the subplot at the same index, so subplots must be added
 * in rendering order. Whether ScrollableXYPlot.getScrollInfo() is non-null decides the panel
 * layout, the support used for plots that are not XYScrollable, and whether counts are checked.
 */
package com.ib.chart.plot.scroll;

import com.ib.jolt.geom.Rectangles;
import com.ib.jolt.gui.components.scroll.FlexibleScrollBar;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Scroll support for a combined plot. This class maintains a list of XYPlotScrollSupport
 * instances, one for each added XYPlot. The scroll bar of this class is a JPanel that
 * contains the scroll bars of the subplots, stacked vertically for a vertical axis.
 */
@DontObfuscate
public class CombinedXYPlotScrollSupport extends BaseXYPlotScrollSupport {

    /**
     * Finds a child's support for replacement or removal; the list below keeps insertion order,
     * which setPlotArea pairs with subplot indices.
     */
    private final Map<XYPlot, XYPlotScrollSupport> supportsByPlot;
    private final List<XYPlotScrollSupport> scrollSupports;
    private final JPanel scrollBarPanel;

    public CombinedXYPlotScrollSupport(XYPlot compound, AxisType axisType) {
        super(compound, axisType);
        // expectedPlotCount() runs inside the constructor, so an override cannot rely on any
        // subclass field being set yet.
        supportsByPlot = new HashMap<XYPlot, XYPlotScrollSupport>(expectedPlotCount());
        scrollSupports = new ArrayList<XYPlotScrollSupport>(expectedPlotCount());
        // With scroll info and a vertical axis, child bars stack top to bottom; otherwise they sit
        // in a right-aligned row with no gaps.
        if (ScrollableXYPlot.getScrollInfo() != null && isVertical()) {
            scrollBarPanel = new JPanel(null);
            scrollBarPanel.setLayout(new BoxLayout(scrollBarPanel, BoxLayout.Y_AXIS));
        } else {
            scrollBarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        }
    }

    protected int expectedPlotCount() {
        return 2;
    }

    public void add(XYPlot child) {
        // With scroll info, a child that is not XYScrollable gets XYPlotScrollSupport.NULL, so it
        // still holds a slot; without scroll info the cast needs an XYScrollable child.
        XYPlotScrollSupport newSupport = ScrollableXYPlot.getScrollInfo() != null ? (child instanceof XYScrollable ? ((XYScrollable)child).getScrollSupport(getAxisType()) : XYPlotScrollSupport.NULL) : ((XYScrollable)child).getScrollSupport(getAxisType());
        XYPlotScrollSupport oldSupport = supportsByPlot.put(child, newSupport);
        scrollSupports.add(newSupport);
        if (ScrollableXYPlot.getScrollInfo() != null) {
            // Adding the same plot again swaps its old scroll bar in the panel for the new one.
            if (oldSupport != null) {
                scrollBarPanel.remove(oldSupport.getScrollBar());
            }
            scrollBarPanel.add(newSupport.getScrollBar());
        }
    }

    public void remove(XYPlot child) {
        final XYPlotScrollSupport oldSupport;
        oldSupport = supportsByPlot.remove(child);
        if (ScrollableXYPlot.getScrollInfo() == null) {
        } else if (oldSupport == null) {
            return;
        } else {
            scrollSupports.remove(oldSupport);
        }
        scrollBarPanel.remove(oldSupport.getScrollBar());
    }

    @Override
    public JComponent getScrollBar() {
        return scrollBarPanel;
    }

    @Override
    public void setPlotArea(PlotRenderingInfo plotRenderingInfo) {
        int subplotCount = plotRenderingInfo.getSubplotCount();
        // With scroll info, a subplot count that differs from the list size leaves every support
        // untouched and logs a warning.
        if (ScrollableXYPlot.getScrollInfo() == null) {
        } else if (subplotCount != scrollSupports.size()) {
            LogWriter.Warn(this, "plot count mismatch", subplotCount, scrollSupports.size());
            return;
        }
        int i = ScrollableXYPlot.getScrollInfo() != null ? 0 : subplotCount;
        while (true) {
            if (i >= subplotCount) break;
            PlotRenderingInfo plotInfo; 
            // Subplot 0 keeps its own rendering info; each later subplot gets a copy of its data
            // area whose start is measured from the end of the previous subplot.
            if (i != 0 || ScrollableXYPlot.getScrollInfo() == null) {
                // data area relative to the end of the previous subplot
                plotInfo = new PlotRenderingInfo(plotRenderingInfo.getOwner());
                Rectangle2D availableArea = Rectangles.copy(plotRenderingInfo.getSubplotInfo(i).getDataArea());
                Rectangle2D previousArea = plotRenderingInfo.getSubplotInfo(i - 1).getDataArea();
                if (ScrollableXYPlot.getScrollInfo() == null) {
                    Rectangles.setX(availableArea, availableArea.getMinX()-previousArea.getMaxX());
                } else if (!isVertical()) {
                    Rectangles.setX(availableArea, availableArea.getMinX()-previousArea.getMaxX());
                } else {
                    // Example: a previous data area ending at y=200 and this one starting at y=210
                    // give y=10.
                    Rectangles.setY(availableArea, availableArea.getMinY()-previousArea.getMaxY());
                }
                plotInfo.setDataArea(availableArea);
            } else {
                plotInfo = plotRenderingInfo.getSubplotInfo(i);
            }
            scrollSupports.get(i).setPlotArea(plotInfo);
            i++;
            if (ScrollableXYPlot.getScrollInfo() == null) {
                break;
            }
        }
    }

    @Override
    public void setScrollBarColor(FlexibleScrollBar.ColoredPart part, Color color) {
        for (Iterator<XYPlotScrollSupport> i = scrollSupports.iterator(); i.hasNext(); ) {
            i.next().setScrollBarColor(part, color);
            if (ScrollableXYPlot.getScrollInfo() == null) {
                return;
            }
        }
        // Colouring the panel background too makes parts of the panel not covered by child bars
        // match the bars.
        if (part == FlexibleScrollBar.ColoredPart.BACKGROUND) {
            scrollBarPanel.setBackground(color);
        }
    }

}
