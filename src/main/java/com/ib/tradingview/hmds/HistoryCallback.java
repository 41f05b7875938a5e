package com.ib.tradingview.hmds;

import jclient.ClientContext;
import jclient.record.ClearingResult;

/**
 * The web chart a history request is made for: it can show delayed data, and live data only while
 * the session's market data is not delayed. The permission is read again whenever the session's
 * permissions change.
 */
public class HistoryCallback extends ClearingResult {

    private volatile boolean allowed;

    public HistoryCallback() {
        setDelayedState(DelayedSupport.SUPPORTED);
        allowed = readAllowed();
    }

    @Override
    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public void onPermissionsChanged() {
        allowed = readAllowed();
    }

    private static boolean readAllowed() {
        ClientContext context = ClientContext.getInstance();
        return context != null && !context.isDelayed();
    }
}
