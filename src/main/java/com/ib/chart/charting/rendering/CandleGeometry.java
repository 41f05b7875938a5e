package com.ib.chart.charting.rendering;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The shapes of one candle: its body and the legs above and below it, in pixels. One instance is
 * reused for every candle a renderer draws, so a leg that is not drawn must be cleared.
 */
final class CandleGeometry {

    private final CandleRenderer owner;
    private final Rectangle body = new Rectangle();
    private final Line2D highLeg = new Line2D.Double();
    private final Line2D lowLeg = new Line2D.Double();
    private long time;
    private int left;

    CandleGeometry(CandleRenderer owner) {
        this.owner = owner;
    }

    CandleRenderer getOwner() {
        return owner;
    }

    /** The time of the candle being drawn. */
    void setTime(long time) {
        this.time = time;
    }

    long getTime() {
        return time;
    }

    /** The left edge of the body along the item axis. */
    void setLeft(int left) {
        this.left = left;
    }

    int getLeft() {
        return left;
    }

    Rectangle getBody() {
        return body;
    }

    /** The leg above the body; a leg of no length counts as not drawn. */
    Line2D getHighLeg() {
        return highLeg;
    }

    /** The leg below the body. */
    Line2D getLowLeg() {
        return lowLeg;
    }

    void clearHighLeg() {
        highLeg.setLine(0, 0, 0, 0);
    }

    void clearLowLeg() {
        lowLeg.setLine(0, 0, 0, 0);
    }

    private static boolean isSet(Line2D leg) {
        return leg.getX1() != leg.getX2() || leg.getY1() != leg.getY2();
    }

    /** Forgets what the previous candle left behind in the body. */
    void reset() {
        // Legs were set by the geometry pass of this item; only a stale empty body is cleared.
        if (body.width < 0 || body.height < 0) {
            body.setBounds(0, 0, 0, 0);
        }
    }

    /** Whether the body has an extent to be painted. */
    boolean isNarrow() {
        return body.width > 0 && body.height > 0;
    }

    /** The outline of the body, as a shape for hit tests. */
    Shape getOutline() {
        return new Rectangle2D.Double(body.x, body.y, body.width, body.height);
    }

    /** The bounds of the whole candle: the body and the legs that are drawn. */
    Rectangle2D getBounds() {
        return getEdgeBounds(true, true, isNarrow());
    }

    /** The bounds of the parts drawn: the body if it is painted, and the drawn legs; null if none. */
    Rectangle2D getEdgeBounds(boolean withHigh, boolean withLow, boolean withBody) {
        Rectangle2D bounds = null;
        if (withBody) {
            bounds = new Rectangle2D.Double(body.x, body.y, body.width, body.height);
        }
        if (withHigh && isSet(highLeg)) {
            bounds = add(bounds, highLeg.getBounds2D());
        }
        if (withLow && isSet(lowLeg)) {
            bounds = add(bounds, lowLeg.getBounds2D());
        }
        return bounds;
    }

    private static Rectangle2D add(Rectangle2D bounds, Rectangle2D part) {
        if (bounds == null) {
            return (Rectangle2D) part.clone();
        }
        bounds.add(part);
        return bounds;
    }
}
