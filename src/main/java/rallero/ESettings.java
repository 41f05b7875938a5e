package rallero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the outside quote feed reported about itself: its indexes, futures and exchanges (each by
 * name) and its services (each with a list of entries). There is one instance once the feed has
 * reported, and none before.
 */
public class ESettings {

    /** The settings the feed last reported, or null before it reported. */
    private static volatile ESettings instance;

    private final Section indexes = new Section();
    private final Section futures = new Section();
    private final Section exchanges = new Section();
    private final Section services = new Section();

    /** The settings the feed last reported, or null before it reported. */
    public static ESettings getInstance() {
        return instance;
    }

    /** Makes these the settings the diagnostics show. */
    public static void setInstance(ESettings settings) {
        instance = settings;
    }

    /** Drops the reported settings, as when the feed disconnects. */
    public static void clear() {
        instance = null;
    }

    /** Index name to the value the feed gives for it. */
    public Section getIndexes() {
        return indexes;
    }

    /** Future name to the value the feed gives for it. */
    public Section getFutures() {
        return futures;
    }

    /** Exchange name to a map of security type to the data taken there. */
    public Section getExchanges() {
        return exchanges;
    }

    /** Service key to the list of its entries. */
    public Section getServices() {
        return services;
    }

    /** One part of the settings: values by name, and lists of entries by name. */
    public static class Section {
        private final Map<String, Object> entries = new LinkedHashMap<>();
        private final Map<String, List<Object>> entryLists = new LinkedHashMap<>();

        /** Sets the value held under the name. */
        public synchronized void put(String name, Object value) {
            entries.put(name, value);
        }

        /** Adds an entry to the list held under the name. */
        public synchronized void add(String name, Object entry) {
            entryLists.computeIfAbsent(name, k -> new ArrayList<>()).add(entry);
        }

        /** Removes the value and the list held under the name. */
        public synchronized void remove(String name) {
            entries.remove(name);
            entryLists.remove(name);
        }

        /** A copy of the values by name, in the order they came. */
        public synchronized Map<String, Object> getEntries() {
            return new LinkedHashMap<>(entries);
        }

        /** A copy of the lists by name; each list is read-only. */
        public synchronized Map<String, List<Object>> getEntryLists() {
            Map<String, List<Object>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<Object>> e : entryLists.entrySet()) {
                copy.put(e.getKey(), Collections.unmodifiableList(new ArrayList<>(e.getValue())));
            }
            return copy;
        }
    }
}
