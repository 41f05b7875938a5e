package com.ib.chart.plot.scroll;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

/**
 * The two axis directions of an {@link XYPlot}, with access to the plot's axes of that direction.
 */
public enum AxisType {
    DOMAIN {
        @Override
        public int getAxisCount(XYPlot plot) {
            return plot.getDomainAxisCount();
        }

        @Override
        public ValueAxis getAxis(XYPlot plot, int index) {
            return plot.getDomainAxis(index);
        }

        @Override
        public RectangleEdge getAxisLocation(XYPlot plot) {
            return plot.getDomainAxisEdge();
        }

        @Override
        public double getCrosshairValue(XYPlot plot) {
            return plot.getDomainCrosshairValue();
        }

        @Override
        public Range getScrollableRange(XYScrollable scrollable) {
            return scrollable.getScrollableDomainBounds();
        }
    },
    RANGE {
        @Override
        public int getAxisCount(XYPlot plot) {
            return plot.getRangeAxisCount();
        }

        @Override
        public ValueAxis getAxis(XYPlot plot, int index) {
            return plot.getRangeAxis(index);
        }

        @Override
        public RectangleEdge getAxisLocation(XYPlot plot) {
            return plot.getRangeAxisEdge();
        }

        @Override
        public double getCrosshairValue(XYPlot plot) {
            return plot.getRangeCrosshairValue();
        }

        @Override
        public Range getScrollableRange(XYScrollable scrollable) {
            return scrollable.getScrollableRangeBounds();
        }
    };

    /** @return the edge of the plot where its primary axis of this type is drawn */
    public abstract RectangleEdge getAxisLocation(XYPlot plot);

    /** @return the plot's crosshair value along this axis type */
    public abstract double getCrosshairValue(XYPlot plot);

    /** @return the bounds the scrollable may be scrolled over along this axis type */
    public abstract Range getScrollableRange(XYScrollable scrollable);

    /** @return the number of axes of this type in the plot */
    public abstract int getAxisCount(XYPlot plot);

    /** @return the axis of this type at the index, or null if there is none */
    public abstract ValueAxis getAxis(XYPlot plot, int index);

    /** @return the primary axis of this type */
    public ValueAxis getAxis(XYPlot plot) {
        return getAxis(plot, 0);
    }
}
