package veldaren;

/**
 * The hover tracker of components that have no hover regions: the mouse is never inside.
 */
final class EmptyMouseHoverTracker extends MouseHoverTracker {

    EmptyMouseHoverTracker() {
        super(null);
    }
}
