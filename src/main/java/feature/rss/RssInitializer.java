package feature.rss;

import jclient.AppContext;
import jclient.AutoShowAncestorListener;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.IObservedEcClient;

/** Starts the news of a restored session: the shared aggregator follows the contracts its windows observe. */
public final class RssInitializer {

    private RssInitializer() {
    }

    public static void init(AppContext ctx) {
        ClientContext session = ctx.getSession();
        RssManager rss = session.getDataServices().getRssManager();
        AutoShowAncestorListener observed = session.getAncestorListener();
        for (IObservedEcClient.ClientType type : IObservedEcClient.ClientType.values()) {
            for (Contract2 contract : observed.getContracts(type)) {
                rss.register(rss.getAggregator(), contract);
            }
        }
    }
}
