package solleza;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the data requests of a chart session against its settings and keeps the definitions of
 * the requests in use, so each is made once and released when no longer needed.
 */
public class Validator {

    private final ChartConfig config;
    private final Set<Object> active = ConcurrentHashMap.newKeySet();
    private final Map<Object, SeriesHolder> holders = new ConcurrentHashMap<>();

    public Validator(Session session) {
        this.config = new ChartConfig(session);
    }

    public ChartConfig getConfig() {
        return config;
    }

    /** Marks the request definition in use; false when it already was. */
    public boolean validate(Object definition) {
        return definition != null && active.add(definition);
    }

    /** The request definition is no longer in use. */
    public void release(Object definition) {
        if (definition != null) {
            active.remove(definition);
        }
    }

    public boolean isActive(Object definition) {
        return definition != null && active.contains(definition);
    }

    /** Registers the holder of the series of the series info. */
    public void setHolder(Object seriesInfo, SeriesHolder holder) {
        holders.put(seriesInfo, holder);
    }

    /** The holder of the series of the series info, registered with {@link #setHolder}. */
    public SeriesHolder holderFor(Object seriesInfo) {
        return holders.get(seriesInfo);
    }
}
