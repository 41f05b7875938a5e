package feature.watchlist.json;

import feature.json.JsonMapper;
import feature.json.JsonPayload;
import feature.predefinedwatchlists.PredefinedWatchlist;
import feature.storage.StorageNamespace;
import feature.watchlist.storage.Flags;
import feature.watchlist.webui.WatchlistPageLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import jclient.ClientContext;

import org.json.JSONObject;

/**
 * Keeps the watchlist page's lists in step with the stored ones. The lists go to the page as
 * {"action": "set_lists", "data": {"scope", "selected", "initial", "lists": [{"id", "name",
 * "type"}], "system": [{"id", "name", "type"}]}}, type "watchlist" or "scanner". The page asks
 * for them again with "get_lists"; a "delete" drops the item and sends the lists without it.
 * Other actions are answered with {"action": "error", "data": {"action", "message"}}. Messages
 * are sent on the executor.
 */
public class WatchlistSync {

    private static final String SET_LISTS_ACTION = "set_lists";
    private static final String GET_LISTS_ACTION = "get_lists";
    private static final String DELETE_ACTION = "delete";
    private static final String ERROR_ACTION = "error";

    private final Consumer<WatchlistPayload> listSender;
    private final Consumer<JsonPayload<?>> payloadSender;
    private final WatchlistPageLists model;
    private final Executor executor;
    private final ClientContext context;

    public WatchlistSync(Consumer<WatchlistPayload> listSender, Consumer<JsonPayload<?>> payloadSender, WatchlistPageLists model,
            Executor executor, ClientContext context) {
        this.listSender = listSender;
        this.payloadSender = payloadSender;
        this.model = model;
        this.executor = executor;
        this.context = context;
    }

    /**
     * Sends the page the lists of the scope: the stored watchlists and scanners and the
     * predefined watchlists, marking the selected id (none for null). Initial lists are the first
     * the page gets.
     */
    public void sendLists(String scope, String selectedId, boolean initial, List<Flags.Entry> stored, List<PredefinedWatchlist> predefined) {
        model.setLists(scope, stored, predefined);
        sendModel(selectedId, initial);
    }

    /** Takes an action of the page with its data (null when it sent none). */
    public void handleAction(String action, JSONObject data) {
        if (GET_LISTS_ACTION.equals(action)) {
            model.setLists(model.getScope(), Flags.of(context).getEntries(), model.getPredefined());
            sendModel(null, false);
        } else if (DELETE_ACTION.equals(action)) {
            PageItemRef entry = JsonMapper.read(data, new PageItemRef());
            model.remove(entry.getId());
            sendModel(null, false);
        } else {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("action", action);
            error.put("message", "Unsupported action");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("action", ERROR_ACTION);
            content.put("data", error);
            executor.execute(() -> payloadSender.accept(new JsonPayload<>(ERROR_ACTION, content)));
        }
    }

    private void sendModel(String selectedId, boolean initial) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("scope", model.getScope());
        if (selectedId != null) {
            data.put("selected", selectedId);
        }
        data.put("initial", initial);
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Flags.Entry entry : model.getStored()) {
            lists.add(item(String.valueOf(entry.getId()), entry.getName(),
                    entry.getNamespace() == StorageNamespace.SCANDEF ? "scanner" : "watchlist"));
        }
        List<Map<String, Object>> system = new ArrayList<>();
        for (PredefinedWatchlist watchlist : model.getPredefined()) {
            system.add(item(watchlist.getId(), watchlist.getName(), "watchlist"));
        }
        data.put("lists", lists);
        data.put("system", system);
        WatchlistPayload payload = new WatchlistPayload(SET_LISTS_ACTION, data);
        executor.execute(() -> listSender.accept(payload));
    }

    private static Map<String, Object> item(String id, String name, String type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", name == null ? "" : name);
        item.put("type", type);
        return Collections.unmodifiableMap(item);
    }
}
