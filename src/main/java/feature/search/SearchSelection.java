package feature.search;

import java.awt.Window;

/**
 * What a search runs for or a result is picked with: the text or key, and the window the result
 * is to open over; null when the search has no window of its own.
 */
public class SearchSelection {

    private final String key;
    private final Window owner;

    public SearchSelection(String key) {
        this(key, null);
    }

    public SearchSelection(String key, Window owner) {
        this.key = key == null ? "" : key;
        this.owner = owner;
    }

    public String getKey() {
        return key;
    }

    /** The window results open over; null when there is none. */
    public Window getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return key;
    }
}
