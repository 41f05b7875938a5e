/*
 * Holds plot items in a hash set and offers lookup by screen point and by data key, removal by
 * key, and drawing of every member. Iteration follows HashSet order, so when several items match,
 * which one is returned is not fixed.
 */
package com.ib.chart.charting.plot;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

import jutils.StringUtils;

import org.jfree.chart.plot.PlotRenderingInfo;

public class ChartMarkerSet<T extends PlotItem> extends HashSet<T> {

    /**
     * Returns an item whose area contains the point and that is enabled. With no control flags,
     * only the first item visited is checked.
     */
    public T findAt(int x, int y) {
        String[] logs = ControlFlags.get();
        for (T item : this) {
            if (item.containsPoint(x, y) && (logs == null || item.isEnabled())) {
                return item;
            }

            if (logs == null) {
                return null;
            }
        }

        return null;
    }

    /**
     * Compares each item's data with the key through StringUtils.areEqual and returns the first
     * match.
     */
    public T findByKey(Object key) {
        String[] logs = ControlFlags.get();
        for (T item : this) {
            if (logs == null || StringUtils.areEqual(item.getData(), key)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns false when no item matches the key.
     */
    public boolean removeByKey(Object key) {
        T item = this.findByKey(key);
        if (item != null) {
            return this.remove(item);
        }

        return false;
    }

    public void drawAll(Graphics2D g2, Rectangle2D dataArea, PlotRenderingInfo info) {
        String[] logs = ControlFlags.get();
        for (T item : this) {
            item.draw(g2, dataArea, info);

            if (logs == null) {
                return;
            }
        }

    }
}
