package feature.performance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.quotedetails.QuoteDetailsContent;
import trader.tab.ActivatableContainer;

/**
 * The details contents shown in each container, so that a change of the performance data can
 * reach every content of a container, and a closed container's contents can be dropped.
 */
public class PerformanceContentRegistry {
    private final Map<ActivatableContainer, List<QuoteDetailsContent>> byContainer = new ConcurrentHashMap<>();

    /** Adds the content to the container's; registering it again changes nothing. */
    public void register(ActivatableContainer container, QuoteDetailsContent content) {
        if (container == null || content == null) {
            return;
        }
        List<QuoteDetailsContent> contents = byContainer.computeIfAbsent(container, c -> new CopyOnWriteArrayList<>());
        if (!contents.contains(content)) {
            contents.add(content);
        }
    }

    public void unregister(ActivatableContainer container, QuoteDetailsContent content) {
        List<QuoteDetailsContent> contents = byContainer.get(container);
        if (contents != null) {
            contents.remove(content);
            if (contents.isEmpty()) {
                byContainer.remove(container);
            }
        }
    }

    /** Drops every content of the container, e.g. when it is closed. */
    public void removeContainer(ActivatableContainer container) {
        if (container != null) {
            byContainer.remove(container);
        }
    }

    public List<QuoteDetailsContent> getContents(ActivatableContainer container) {
        List<QuoteDetailsContent> contents = container == null ? null : byContainer.get(container);
        return contents == null ? Collections.emptyList() : new ArrayList<>(contents);
    }
}
