package feature.group;

import belvalio.WindowGroup;

/**
 * Told when a window moves from one window group to another.
 */
public interface CellValueCalculator {

    /**
     * @param source the page that moved; may be null
     * @param prev the group it left
     * @param next the group it joined
     */
    void groupChanged(GroupedPage source, WindowGroup prev, WindowGroup next);
}
