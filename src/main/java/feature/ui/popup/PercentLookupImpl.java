package feature.ui.popup;

import java.awt.Point;

/**
 * Set as a client property of a popup's content (keyed by this class) to move the bubble's
 * pointer, e.g. onto a particular part of the content.
 */
public interface PercentLookupImpl {

    /** Returns the pointer location to use instead of the computed one. */
    Point adjustPointer(PercentLookup bubble, Point pointer);
}
