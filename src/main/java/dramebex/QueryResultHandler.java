package dramebex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jutils.StringUtils;

/**
 * Handles the query a user picks from the results of a query dialog: it remembers the pick and
 * hands it to the listeners registered for it.
 */
public class QueryResultHandler {
    private final QueryResultDialog dialog;
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();
    private volatile String lastSelection;

    public QueryResultHandler(QueryResultDialog dialog) {
        this.dialog = dialog;
    }

    /** Registers a listener told of each picked query. */
    public void addListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<String> listener) {
        listeners.remove(listener);
    }

    /** The query picked last; null before the first pick. */
    public String getLastSelection() {
        return lastSelection;
    }

    public QueryResultDialog getDialog() {
        return dialog;
    }

    /** Takes the picked query (the query part of the clicked link, null when it has none). */
    public void onSelect(String query) {
        lastSelection = query;
        StringUtils.log("Query selected: " + query);
        for (Consumer<String> listener : listeners) {
            listener.accept(query);
        }
    }
}
