package trader.cm;

/**
 * Told when the balances of the session's accounts were refreshed.
 */
@FunctionalInterface
public interface RefreshListener {
    void onRefresh();
}
