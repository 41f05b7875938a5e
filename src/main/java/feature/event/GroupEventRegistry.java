package feature.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.WindowGroup;

/**
 * Who delivers the window events of each link group: a group's windows register the handler
 * that passes events on to them, and events of a group nobody registered for wait until one
 * does.
 */
public class GroupEventRegistry {

    private final Map<WindowGroup, SummaryModel> handlers = new ConcurrentHashMap<>();

    /** Makes the handler deliver the events of the group, replacing an earlier one. */
    public void register(WindowGroup group, SummaryModel handler) {
        if (group != null && handler != null) {
            handlers.put(group, handler);
        }
    }

    public void unregister(WindowGroup group) {
        if (group != null) {
            handlers.remove(group);
        }
    }

    /** The handler of the group's events; null while the group has none yet. */
    public SummaryModel lookup(WindowGroup group) {
        return group == null ? null : handlers.get(group);
    }
}
