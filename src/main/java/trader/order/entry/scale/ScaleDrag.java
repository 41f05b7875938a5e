package trader.order.entry.scale;

import jclient.FixOrder$DraggingState;

/**
 * One drag of the scale range: what it did to the range and the values the form showed when it
 * began, so the drag can be taken back.
 */
final class ScaleDrag {

    private final FixOrder$DraggingState state;
    private final ScaleValues startValues;

    ScaleDrag(FixOrder$DraggingState state, ScaleValues startValues) {
        this.state = state == null ? FixOrder$DraggingState.NONE : state;
        this.startValues = startValues;
    }

    static FixOrder$DraggingState stateOf(ScaleDrag drag) {
        return drag.state;
    }

    /** The values before the drag; null when they were not known. */
    ScaleValues startValues() {
        return startValues;
    }

    /**
     * Tells what moving the range from the start to the end values did: a smaller span is a zoom
     * in, a larger one a zoom out, and the same span moved is a move left or right.
     */
    static FixOrder$DraggingState classify(ScaleValues start, ScaleValues end) {
        if (start == null || end == null || start.equals(end)) {
            return FixOrder$DraggingState.NONE;
        }
        double startSpan = Math.abs(start.upperPrice() - start.lowerPrice());
        double endSpan = Math.abs(end.upperPrice() - end.lowerPrice());
        double tolerance = 1e-9 * Math.max(1.0, Math.max(startSpan, endSpan));
        if (endSpan < startSpan - tolerance) {
            return FixOrder$DraggingState.ZOOMED_IN;
        }
        if (endSpan > startSpan + tolerance) {
            return FixOrder$DraggingState.ZOOMED_OUT;
        }
        return end.lowerPrice() > start.lowerPrice() ? FixOrder$DraggingState.MOVED_RIGHT : FixOrder$DraggingState.MOVED_LEFT;
    }
}
