package feature.tape.navigation;

import java.util.List;

/** Takes the history rows of a tape as the queries of its client deliver them. */
public interface TapeDataProvider {

    /** Rows (ticks) of one result set, in the order the service sent them. */
    void onRows(List<?> rows);

    /** Every query of the client has returned. */
    void onAllRowsLoaded();
}
