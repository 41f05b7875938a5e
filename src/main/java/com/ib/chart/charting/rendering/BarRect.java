package com.ib.chart.charting.rendering;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * One line of a price bar: it runs from anchor to anchorEnd along the item axis and from left to
 * right along the price axis (pixel positions). The rectangle is kept up to date with each change.
 */
final class BarRect {

    /** The rectangle covered by the line. */
    final Rectangle rect = new Rectangle();
    int anchor;
    int anchorEnd;
    int left;
    int right;

    void setAnchor(int value) {
        anchor = value;
        update();
    }

    void setAnchorEnd(int value) {
        anchorEnd = value;
        update();
    }

    void setLeft(int value) {
        left = value;
        update();
    }

    void setRight(int value) {
        right = value;
        update();
    }

    private void update() {
        rect.setBounds(Math.min(anchor, anchorEnd), Math.min(left, right), Math.abs(anchorEnd - anchor),
                Math.abs(right - left));
    }

    /** Fills the part of the line inside the plot area. */
    void draw(Graphics2D g2, Rectangle2D plotArea) {
        if (rect.width <= 0 || rect.height <= 0) {
            return;
        }
        Rectangle2D visible = plotArea == null ? rect : rect.createIntersection(plotArea);
        if (!visible.isEmpty()) {
            g2.fill(visible);
        }
    }

    /** A copy of the rectangle. */
    Rectangle2D toRectangle() {
        return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public String toString() {
        return "BarRect[" + anchor + ".." + anchorEnd + ", " + left + ".." + right + "]";
    }
}
