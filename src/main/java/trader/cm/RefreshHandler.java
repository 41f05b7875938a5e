package trader.cm;

/** Told when account data was refreshed from the server. */
public interface RefreshHandler {
    void onRefresh();
}
