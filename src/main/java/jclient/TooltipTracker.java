package jclient;

/**
 * Keeps the text of the tooltip the session shows now, so that a cell about to show one can tell
 * whether the same text is already up.
 */
public class TooltipTracker {

    private volatile String current;

    /** The text of the tooltip showing now; null when none shows. */
    public String getCurrentTooltip() {
        return current;
    }

    public void setCurrentTooltip( String text) {
        this.current = text;
    }

    /** The tooltip went away. */
    public void clear() {
        current = null;
    }
}
