package feature.watchlist.json;

import java.util.LinkedHashMap;
import java.util.Map;

/** A message to the watchlist page: an action with its data, as {"action": ..., "data": {...}}. */
public class WatchlistPayload {

    private final Map<String, Object> content = new LinkedHashMap<>();

    public WatchlistPayload(String action, Map<String, Object> data) {
        content.put("action", action);
        content.put("data", data);
    }

    /** The message as the page reads it. */
    public Map<String, Object> getContent() {
        return content;
    }
}
