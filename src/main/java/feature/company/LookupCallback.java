package feature.company;

import java.awt.Window;

import jclient.ResultMessage;
import jclient.WatchlistSource;

import jfix.TagValueMessage;

import jsecdef.OrderBatch;

/**
 * Receives the outcome of a company or contract lookup by symbol: the contracts found, the
 * company data message once it arrived, or an error.
 */
public interface LookupCallback {

    /** The contracts found for the symbol; the batch may be empty. */
    void onResult(WatchlistSource source, OrderBatch result, ResultMessage message);

    /** The company data message of the lookup, from the server or from the cache. */
    void onComplete(TagValueMessage message);

    /** The lookup of the key failed for the given reason. */
    void onError(String key, String reason);

    /** The window the lookup's dialogs open over; null for the main window. */
    Window getWindow();
}
