package trader.common.data.table;

/**
 * A row whose shown values are worked out from other data: invalidate marks them stale, refresh
 * works them out again.
 */
public interface RefreshableRow {

    void invalidate();

    void refresh();
}
