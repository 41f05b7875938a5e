package feature.bot;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The unchecked values of one test's reply, by the location of their key.
 */
final class ReportIndex {
    private final Map<LocationKey, Collection<MismatchEntry>> entries = new LinkedHashMap<>();

    void add(LocationKey location, MismatchEntry entry) {
        entries.computeIfAbsent(location, k -> new LinkedHashSet<>()).add(entry);
    }

    static Map<LocationKey, Collection<MismatchEntry>> getEntries(ReportIndex index) {
        return index.entries;
    }
}
