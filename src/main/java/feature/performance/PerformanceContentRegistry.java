package feature.performance;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.AbstractContent;

/**
 * The details contents shown in each container window, so that a change of the performance data can
 * reach every content of a container, and a closed container's contents can be dropped.
 */
public class PerformanceContentRegistry {
    private final Map<Window, List<AbstractContent>> byContainer = new ConcurrentHashMap<>();

    /** Adds the content to the container's; registering it again changes nothing. */
    public void register(Window container, AbstractContent content) {
        if (container == null || content == null) {
            return;
        }
        byContainer.compute(container, (c, existing) -> {
            List<AbstractContent> contents = existing == null ? new CopyOnWriteArrayList<>() : existing;
            if (!contents.contains(content)) {
                contents.add(content);
            }
            return contents;
        });
    }

    public void unregister(Window container, AbstractContent content) {
        byContainer.computeIfPresent(container, (c, contents) -> {
            contents.remove(content);
            return contents.isEmpty() ? null : contents;
        });
    }

    /** Drops every content of the container, e.g. when it is closed. */
    public void removeContainer(Window container) {
        if (container != null) {
            byContainer.remove(container);
        }
    }

    public List<AbstractContent> getContents(Window container) {
        List<AbstractContent> contents = container == null ? null : byContainer.get(container);
        return contents == null ? Collections.emptyList() : new ArrayList<>(contents);
    }
}
