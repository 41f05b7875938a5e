package feature.combo;

/**
 * Asks for the trading hours of a request again, for instance after its schedule expired, and is
 * told the schedule before and after.
 */
@FunctionalInterface
public interface RefreshRequest {

    /** The hours arrived again; current is null when the server gave none. */
    void onRefreshed(TradingHours previous, TradingHours current);
}
