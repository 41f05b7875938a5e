package jalrotor;

/**
 * An item of a list that can reload its data and drop what it shows.
 */
interface RefreshableItem {

    /** Reloads the item's data. */
    void refresh();

    /** Marks what the item shows as out of date, so it is drawn again. */
    void invalidate();
}
