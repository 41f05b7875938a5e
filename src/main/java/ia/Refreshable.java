package ia;

/**
 * A subscriber of analytics data that can publish again what it holds, as when its chart is
 * redrawn.
 */
public interface Refreshable {

    /** Publishes the data held again. */
    void refresh();
}
