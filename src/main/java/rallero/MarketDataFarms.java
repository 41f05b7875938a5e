package rallero;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's market data farms by kind: realtime quotes, historical data and market depth.
 */
public class MarketDataFarms {

    /** The farms of one kind. */
    public static final class Farms {
        private final FarmConnectionList list = new FarmConnectionList();

        /** The farm list the connection changes are recorded in. */
        public FarmConnectionList list() {
            return list;
        }

        /** A connection per farm, in the order the farms were first seen. */
        public List<MarketDataConnection> getConnections() {
            List<MarketDataConnection> connections = new ArrayList<>();
            for (FarmConnection c : list.getConnections()) {
                connections.add(new MarketDataConnection(list, c));
            }
            return connections;
        }
    }

    private final Farms realtime = new Farms();
    private final Farms historical = new Farms();
    private final Farms depth = new Farms();

    public Farms realtime() {
        return realtime;
    }

    public Farms historical() {
        return historical;
    }

    public Farms depth() {
        return depth;
    }
}
