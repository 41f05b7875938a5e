package trader.order.util;

/** When a fetch of data for several contracts counts as finished. */
public enum MultiEcDataFetcher$FinishFetchStrategy {
    FINISH_WHEN_FIRST_CELL_FETCHED,
    FINISH_WHEN_ALL_CELLS_FETCHED
}
