package jclient;

/**
 * What a drag on an order's price range did: nothing yet, the range made narrower or wider, or the
 * whole range moved down or up.
 */
public enum FixOrder$DraggingState {
    /** No drag, or one that changed nothing. */
    NONE,
    /** The range was made narrower. */
    ZOOMED_IN,
    /** The range was made wider. */
    ZOOMED_OUT,
    /** The range was moved down. */
    MOVED_LEFT,
    /** The range was moved up. */
    MOVED_RIGHT
}
