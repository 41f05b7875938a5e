package com.ib.chart.data;

import java.awt.geom.Point2D;

/**
 * A dataset item together with where it is drawn on the screen.
 */
public class RenderedDataPoint {

    private final DataPoint dataPoint;
    private final Point2D location;

    public RenderedDataPoint(DataPoint dataPoint, Point2D location) {
        this.dataPoint = dataPoint;
        this.location = location;
    }

    public DataPoint getDataPoint() {
        return dataPoint;
    }

    /** The point in Java2D space where the item is drawn. */
    public Point2D getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return dataPoint + "@" + location;
    }
}
