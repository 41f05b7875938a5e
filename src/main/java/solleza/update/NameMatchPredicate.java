package solleza.update;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route of a five-second bar source's data from the chart data server: the ticker ids the
 * server streams bars under, each with the source that takes them.
 */
class NameMatchPredicate {

    private final String key;
    private final Map<Integer, DefinitionSource> sources = new ConcurrentHashMap<>();

    NameMatchPredicate(String key) {
        this.key = key;
    }

    /** The bars streamed under the ticker id go to the source. */
    void register(DefinitionSource source, int tickerId) {
        if (source != null) {
            sources.put(Integer.valueOf(tickerId), source);
        }
    }

    /** Drops every ticker id of the route. */
    void clear() {
        sources.clear();
    }

    @Override
    public String toString() {
        return "5sec-route[" + key + ", tickers " + sources.keySet() + "]";
    }
}
