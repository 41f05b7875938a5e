package feature.event;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.WindowGroup;

import jclient.ClientContext;

import feature.group.GroupFrame;

/**
 * The registry of grouped windows: the frames that joined a window group, and one event
 * dispatcher per group that delivers an event to the group's frames.
 */
public class WindowGroupRegistry {
    /** Registered frames in registration order; guarded by the set itself. */
    private final Set<GroupFrame> groups = new LinkedHashSet<>();
    private final Map<WindowGroup, SummaryModel> dispatchers = new ConcurrentHashMap<>();

    /** Adds a frame whose group should receive group events. */
    public void register(GroupFrame frame) {
        synchronized (groups) {
            groups.add(frame);
        }
    }

    public void unregister(GroupFrame frame) {
        synchronized (groups) {
            groups.remove(frame);
        }
    }

    /** The dispatcher of the group's events, created on first use. */
    public SummaryModel lookup(WindowGroup group) {
        return dispatchers.computeIfAbsent(group, g -> new GroupEventDispatcher(this, g));
    }

    /** The registered frames; callers synchronize on the returned set while reading it. */
    static Set<GroupFrame> getGroups(WindowGroupRegistry registry) {
        return registry.groups;
    }

    /** The client whose dispatcher delivers group events. */
    static ClientContext getClientHandle() {
        return ClientContext.getInstance();
    }
}
