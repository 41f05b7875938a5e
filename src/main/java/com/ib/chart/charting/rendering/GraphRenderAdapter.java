package com.ib.chart.charting.rendering;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * Places boxes such as legends and button stacks in a corner of a plot's data area, clear of the
 * area another box already took.
 */
public class GraphRenderAdapter {
    /** Gap in pixels between a placed box and the data area edge or an occupied area. */
    public static final int GAP = 4;

    /**
     * The area for a box of the size in the data area, at the location's side, at the top or the
     * bottom as the location allows, top first. A box may not cover the occupied area (may be
     * null) unless overlapAllowed. When no place fits, the box is clipped to the data area with
     * clip, else null is returned.
     */
    public Rectangle2D placeLegend(Dimension size, Rectangle2D dataArea, GraphRenderAdapter$LegendLocation location,
            Rectangle2D occupied, boolean overlapAllowed, boolean clip) {
        if (size == null || dataArea == null || size.width <= 0 || size.height <= 0) {
            return null;
        }
        double x = location.isLeft() ? dataArea.getMinX() + GAP : dataArea.getMaxX() - size.width - GAP;
        boolean blocked = occupied != null && !occupied.isEmpty() && !overlapAllowed;
        if (location.allowsTop()) {
            Rectangle2D box = new Rectangle2D.Double(x, dataArea.getMinY() + GAP, size.width, size.height);
            if (blocked && box.intersects(occupied)) {
                // below the occupied area
                box.setRect(x, occupied.getMaxY() + GAP, size.width, size.height);
            }
            if (fits(box, dataArea, blocked ? occupied : null)) {
                return box;
            }
        }
        if (location.allowsBottom()) {
            Rectangle2D box = new Rectangle2D.Double(x, dataArea.getMaxY() - size.height - GAP, size.width, size.height);
            if (blocked && box.intersects(occupied)) {
                // above the occupied area
                box.setRect(x, occupied.getMinY() - size.height - GAP, size.width, size.height);
            }
            if (fits(box, dataArea, blocked ? occupied : null)) {
                return box;
            }
        }
        if (clip) {
            double y = location.allowsTop() ? dataArea.getMinY() + GAP : dataArea.getMaxY() - size.height - GAP;
            return new Rectangle2D.Double(x, y, size.width, size.height).createIntersection(dataArea);
        }
        return null;
    }

    private static boolean fits(Rectangle2D box, Rectangle2D dataArea, Rectangle2D occupied) {
        return dataArea.contains(box) && (occupied == null || !box.intersects(occupied));
    }
}
