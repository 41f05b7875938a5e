package solleza;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client the chart's queries to the chart data server run on: the handlers of its running
 * queries by name, each kept until its query ended.
 */
public class ChartQueryClient {

    private final Map<String, ChartQueryHandler> queryRegistry = new ConcurrentHashMap<>();

    /** The running handlers by name. */
    public Map<String, ChartQueryHandler> getQueryRegistry() {
        return queryRegistry;
    }
}
