package com.ib.chart.plot.scroll;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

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
    };

    /** @return the number of axes of this type in the plot */
    public abstract int getAxisCount(XYPlot plot);

    /** @return the axis of this type at the index, or null if there is none */
    public abstract ValueAxis getAxis(XYPlot plot, int index);

    /** @return the primary axis of this type */
    public ValueAxis getAxis(XYPlot plot) {
        return getAxis(plot, 0);
    }
}
