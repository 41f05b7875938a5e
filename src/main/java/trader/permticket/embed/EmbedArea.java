package trader.permticket.embed;

import java.awt.Component;
import java.awt.Point;
import java.util.Objects;

import javax.swing.SwingUtilities;

/**
 * A horizontal span of a ticket that a header column lines up with: an anchor point and the
 * lower (left) and upper (right) bound of the span, in the coordinates of the component they
 * were taken in.
 */
public class EmbedArea {

    private final Component source;
    private final Point anchor;
    private final Point lowerBound;
    private final Point upperBound;

    /**
     * @param source the component the points are measured in; null when they are measured in
     *               the component the area is resolved for
     */
    public EmbedArea(Component source, Point anchor, Point lowerBound, Point upperBound) {
        this.source = source;
        this.anchor = new Point(anchor);
        this.lowerBound = new Point(lowerBound);
        this.upperBound = new Point(upperBound);
    }

    public Component getSource() {
        return source;
    }

    /** The point the column centres on; callers may move it. */
    public Point getAnchor() {
        return anchor;
    }

    public Point getLowerBound() {
        return lowerBound;
    }

    public Point getUpperBound() {
        return upperBound;
    }

    /** True when x lies within the bounds, both included. */
    public boolean contains(int x) {
        return x >= lowerBound.x && x <= upperBound.x;
    }

    /**
     * A copy of this area measured in the target's coordinates. Points without a source of their
     * own are taken as measured in the owner.
     */
    public EmbedArea resolve(Component owner, Component target) {
        Component from = source != null ? source : owner;
        if (from == null || target == null || from == target) {
            return new EmbedArea(target, anchor, lowerBound, upperBound);
        }
        return new EmbedArea(target,
                SwingUtilities.convertPoint(from, anchor, target),
                SwingUtilities.convertPoint(from, lowerBound, target),
                SwingUtilities.convertPoint(from, upperBound, target));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmbedArea)) {
            return false;
        }
        EmbedArea other = (EmbedArea) o;
        return source == other.source && anchor.equals(other.anchor) && lowerBound.equals(other.lowerBound)
                && upperBound.equals(other.upperBound);
    }

    @Override
    public int hashCode() {
        return Objects.hash(anchor, lowerBound, upperBound);
    }

    @Override
    public String toString() {
        return "EmbedArea[anchor=" + anchor + ", " + lowerBound.x + ".." + upperBound.x + "]";
    }
}
