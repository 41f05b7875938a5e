package jalrotor;

/**
 * Something that shows account data and can draw it again once the data changed.
 */
interface Refreshable {

    /** Draws the data again. */
    void refresh();
}
