/*
 * Keeps the ticket views in the order they registered, each at most once; the copy-on-write list
 * lets callers iterate getViews while views register or unregister.
 */
package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ticket sections a blotter's order entry hands new tickets to. */
public class TicketViewRegistry {
    private final List<BlotterContext2> views = new CopyOnWriteArrayList<>();

    public void register(BlotterContext2 view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(BlotterContext2 view) {
        views.remove(view);
    }

    public List<BlotterContext2> getViews() {
        return views;
    }

    public void clear() {
        views.clear();
    }
}
