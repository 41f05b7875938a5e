package com.ib.chart.charting;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The areas of a chart that show a tooltip or take a click, kept per plot key as they are drawn.
 */
public class HotspotRegistry {

    private final Map<String, List<Shape>> shapes = new LinkedHashMap<String, List<Shape>>();

    /** The hotspots of the plot with the key; callers add the shapes they draw. */
    public synchronized List<Shape> shapesFor(String plotKey) {
        List<Shape> list = shapes.get(plotKey);
        if (list == null) {
            list = new ArrayList<Shape>();
            shapes.put(plotKey, list);
        }
        return list;
    }

    /** Whether a hotspot of the plot with the key holds the point. */
    public synchronized boolean contains(String plotKey, double x, double y) {
        List<Shape> list = shapes.get(plotKey);
        if (list != null) {
            for (Shape shape : list) {
                if (shape.contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Forgets every hotspot, before the chart is drawn again. */
    public synchronized void clear() {
        shapes.clear();
    }
}
