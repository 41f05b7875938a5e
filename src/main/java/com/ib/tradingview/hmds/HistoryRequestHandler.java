/*
 * Runs one history request against a TradingViewHmdsClient: it first stops its own previous
 * client, then lets the request write its settings and sends the query. Whether the stop step is
 * skipped depends on the shared ClientHolder flags.
 */
package com.ib.tradingview.hmds;

import jclient.record.AnchorComponent;

public class HistoryRequestHandler {
    private TradingViewHmdsClient client;

    public void handle(TradingViewHmdsClient clientContext, HistoryRequest request,
                       AnchorComponent anchor, HistoryListener listener) {
        int[] q = ClientHolder.getFlags();

        // Stopping comes before the new query so that the previously held client is shut down
        // first.
        stopClient();
        if (q == null) {
            if (isCancelled()) return;
        }
        finishRequest(request, clientContext, listener);
    }

    private void finishRequest(HistoryRequest request, TradingViewHmdsClient clientContext,
                               HistoryListener listener) {
        // The request updates the chart settings before sendQuery, so the query goes out with the
        // new end date and period.
        request.sendRequest();
        clientContext.sendQuery();
    }

    private boolean isCancelled() {
        return false;
    }

    private void stopClient() {
        int[] q = ClientHolder.getFlags();
        if (q == null) {
            // With null flags a missing client means there is nothing to stop; with flags set
            // shutdown is always called.
            if (client == null) return;
        }
        client.shutdown();
    }
}
