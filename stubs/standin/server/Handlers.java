// Stand-in for the remote trading server: the list of its message handlers.
package standin.server;

import java.util.ArrayList;
import java.util.List;

/** The one place that lists the server's handlers, in the order they are offered each message. */
public final class Handlers {

    private Handlers() {
    }

    /** New handlers for one server; handlers may keep state for that server. */
    public static List<Handler> create() {
        List<Handler> list = new ArrayList<>();
        list.add(new LogonHandler());
        list.add(new SessionHandler());
        list.add(new FarmStatusHandler());
        // part49 handlers
        list.add(new OptionChainHandler());
        list.add(new SecDefHandler());
        list.add(new HistoryHandler());
        list.add(new MarketDataHandler());
        list.add(new ScannerHandler());
        list.add(new AccountHandler());
        list.add(new DividendHandler());
        list.add(new ContractInfoHandler());
        list.add(new OrderHandler());
        return list;
    }
}
