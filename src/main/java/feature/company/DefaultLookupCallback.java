package feature.company;

import java.awt.Window;

import jclient.ResultMessage;
import jclient.WatchlistSource;

import jfix.TagValueMessage;

import jsecdef.OrderBatch;

import jutils.StringUtils;

/**
 * Listener put in place of an unsubscribed caller: replies still in flight end here, are logged
 * and go no further.
 */
class DefaultLookupCallback implements LookupCallback {

    @Override
    public void onResult(WatchlistSource source, OrderBatch result, ResultMessage message) {
        StringUtils.logDebug("Lookup result dropped after unsubscribe: %s entries", result == null ? 0 : result.size());
    }

    @Override
    public void onComplete(TagValueMessage message) {
        StringUtils.logDebug("Lookup reply dropped after unsubscribe: %s", message == null ? null : message.getRequestId());
    }

    @Override
    public void onError(String key, String reason) {
        StringUtils.logWarning("Lookup of %s failed after unsubscribe: %s", key, reason);
    }

    /** Nobody waits on this listener, so its dialogs open over the main window. */
    @Override
    public Window getWindow() {
        return null;
    }
}
