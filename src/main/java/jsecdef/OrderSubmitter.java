package jsecdef;

import java.awt.Window;

/**
 * Where the contracts and orders a lookup produced go: a page, a basket or a dialog. Dialogs of
 * the lookup (e.g. a choice between several matches) open over its window.
 */
public interface OrderSubmitter {

    /** The window the lookup's dialogs open over; null for the main window. */
    Window getOwnerWindow();

    /** Takes the contracts a lookup found; a submitter that places no lookups ignores them. */
    default void onPairsReceived(jclient.WatchlistSource source, OrderBatch result, jclient.LookupMode mode) {
    }

    /** Takes the orders a finished lookup collected; by default submitted as exactly named contracts. */
    default void onLookupComplete(jclient.WatchlistSource source, OrderBatch batch, jclient.LookupResult result) {
        submit(source, batch, jclient.LookupMode.EXACT);
    }

    /** Hands the orders of the batch over for the watchlist row they came from, as onPairsReceived. */
    default void submit(jclient.WatchlistSource source, OrderBatch batch, jclient.LookupMode mode) {
        onPairsReceived(source, batch, mode);
    }
}
