package com.ib.chart.plot.scroll;

import com.ib.jolt.gui.components.scroll.FlexibleScrollBar.ColoredPart;
import com.ib.jolt.util.Destroyable;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.data.xy.XYDataset;

/**
 * The scrollbar of one axis direction of an XY plot, kept in step with the plot's data and area.
 */
public interface XYPlotScrollSupport extends Destroyable {

    /** Support of a plot that does not scroll: an empty, never locked bar. */
    XYPlotScrollSupport NULL = new XYPlotScrollSupport() {
        private final JPanel empty = new JPanel(null);

        @Override public JComponent getScrollBar() { return empty; }
        @Override public boolean isLocked() { return false; }
        @Override public void setLocked(boolean lock) { empty.setEnabled(!lock); }
        @Override public void setDataset(int index, XYDataset dataset) { empty.revalidate(); }
        @Override public void setPlotArea(PlotRenderingInfo info) { empty.revalidate(); }
        @Override public void setScrollBarColor(ColoredPart part, Color color) { empty.setBackground(color); }
        @Override public void destroy() { empty.removeAll(); }
    };

    /** The component showing the scrollbar */
    JComponent getScrollBar();

    /** True while the bar is locked, so the axis keeps its range when the data changes */
    boolean isLocked();

    void setLocked(boolean lock);

    /** Called before the plot's dataset at the index is replaced by the given one */
    void setDataset(int index, XYDataset dataset);

    /** The area the plot was drawn in, which the bar lines up with */
    void setPlotArea(PlotRenderingInfo renderingInfo);

    void setScrollBarColor(ColoredPart part, Color color);
}
