package trader.order.entry.scale;

/**
 * Keeps the drag of the scale range in progress: it starts with the values shown at the press and
 * is classified against the values shown now.
 */
class ScaleModel {

    private ScaleValues dragStart;
    private ScaleValues dragEnd;

    /** Marks the values shown when the user starts to drag the range. */
    void beginDrag(ScaleValues values) {
        dragStart = values;
        dragEnd = values;
    }

    /** Follows the range while it is dragged. */
    void dragTo(ScaleValues values) {
        if (dragStart != null) {
            dragEnd = values;
        }
    }

    /** Ends the drag; currentDrag has none afterwards. */
    void endDrag() {
        dragStart = null;
        dragEnd = null;
    }

    boolean isDragging() {
        return dragStart != null;
    }

    /** The drag in progress; null when none is. */
    ScaleDrag currentDrag() {
        if (dragStart == null) {
            return null;
        }
        return new ScaleDrag(ScaleDrag.classify(dragStart, dragEnd), dragStart);
    }
}
