package jcolumn.sort;

/**
 * A sort waiting its turn to run: ordered by priority, then by the time it was asked for. The
 * active one is running; the others wait.
 */
public interface SortableItem extends Comparable<SortableItem> {

    /** The priority; a higher one runs first. */
    int getPriority();

    /** When the sort was asked for, in milliseconds. */
    long getTimestamp();

    /** Runs the sort. */
    void activate();

    /** Stops the sort from running, as when a newer one replaces it. */
    void deactivate();
}
