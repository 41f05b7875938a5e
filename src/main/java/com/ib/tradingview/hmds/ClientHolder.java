/*
 * Holds one lazily created HistoryRequestHandler per instance and passes each history request to
 * it, alongside a static int array of flags that the other classes here read to choose between
 * their two branches.
 */
package com.ib.tradingview.hmds;

import jclient.record.AnchorComponent;

public class ClientHolder {
    private volatile HistoryRequestHandler client;
    /**
     * Static and shared by all instances; it starts null, and BarConverter or the static block may
     * replace it.
     */
    private static int[] flags;

    static {
        if (getFlags() != null) {
            setFlags(new int[1]);
        }
    }

    /**
     * With null flags the handler is created on first use and then reused; with flags set, the
     * field is returned as it is and may be null.
     */
    private HistoryRequestHandler getOrCreateClient() {
        int[] q = getFlags();
        HistoryRequestHandler current = client;
        if (q == null) {
            if (current == null) {
                client = new HistoryRequestHandler();
            }
            current = client;
        }
        return current;
    }

    public void request(TradingViewHmdsClient clientContext, HistoryRequest request,
                        HistoryListener listener, AnchorComponent anchor) {

        getOrCreateClient().handle(clientContext, request, anchor, listener);
    }

    public static void setFlags(int[] flags) {
        ClientHolder.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
