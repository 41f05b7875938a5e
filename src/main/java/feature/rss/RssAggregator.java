/*
 * Keeps, by contract id, a count of registrations and a list of stories. The add method merges
 * stories into a contract's list only while the contract is registered, and the last unregister
 * drops both the count and the stories. Callers must register before adding, since adding for an
 * unregistered contract stores nothing.
 */
package feature.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * Collects the stories of the contracts registered with it, newest first and at most MAX_ITEMS a
 * contract. A contract registered several times stays until it is unregistered as often.
 */
public class RssAggregator {
    public static final int MAX_ITEMS = 100;

    /**
     * Count of register calls per contract id; the first merge stores 1.
     */
    private final Map<Integer, Integer> registrations = new ConcurrentHashMap<>();
    private final Map<Integer, List<RssItem>> items = new ConcurrentHashMap<>();

    public synchronized void register(Contract2 contract) {
        registrations.merge(contract.getConid(), 1, Integer::sum);
    }

    public synchronized void unregister(Contract2 contract) {
        Integer count = registrations.get(contract.getConid());
        if (count == null) {
            return;
        }
        // A count of 1 means this call ends the registration, so the collected stories go too.
        if (count <= 1) {
            registrations.remove(contract.getConid());
            items.remove(contract.getConid());
        } else {
            registrations.put(contract.getConid(), count - 1);
        }
    }

    public boolean isRegistered(Contract2 contract) {
        return registrations.containsKey(contract.getConid());
    }

    /** Adds stories of a registered contract; returns the contract's stories after the add. */
    public synchronized List<RssItem> add(Contract2 contract, List<RssItem> stories) {
        if (!isRegistered(contract)) {
            return Collections.emptyList();
        }
        // Merges into a copy, so lists handed out earlier keep their contents.
        List<RssItem> all = new ArrayList<>(items.getOrDefault(contract.getConid(), Collections.<RssItem>emptyList()));
        for (RssItem story : stories) {
            boolean known = false;
            for (RssItem held : all) {
                // Matches only on non-null ids, so stories without an id are never treated as
                // duplicates.
                if (held.getId() != null && held.getId().equals(story.getId())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                all.add(story);
            }
        }
        // A story without a time counts as 0 and sorts last.
        all.sort(Comparator.comparing((RssItem i) -> i.getTime() == null ? 0L : i.getTime().getTime()).reversed());
        // With 98 held and 5 new stories, 103 are sorted and only the newest 100 are kept.
        if (all.size() > MAX_ITEMS) {
            all = new ArrayList<>(all.subList(0, MAX_ITEMS));
        }
        items.put(contract.getConid(), all);
        return Collections.unmodifiableList(all);
    }

    public List<RssItem> getItems(Contract2 contract) {
        return Collections.unmodifiableList(items.getOrDefault(contract.getConid(), Collections.<RssItem>emptyList()));
    }
}
