package jalrotor.trades;

import jclient.ClientContext;

/** The switches of the session's features that concern the trades views. */
public final class TradeFeatures {

    private TradeFeatures() {
    }

    /** Whether the trades tables show that their trades are being refreshed from the server. */
    public static boolean isTradesRefreshEnabled() {
        ClientContext client = ClientContext.getInstance();
        return client != null && client.getFeatures().isEnabled("tradesRefresh");
    }
}
