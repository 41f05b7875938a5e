package feature.details.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The entries a section of the order details summarises, in the order they are shown.
 */
public class SummaryModel {

    private final List<SummaryEntry> entries = new ArrayList<>();

    public SummaryModel() {
    }

    public SummaryModel(Collection<? extends SummaryEntry> entries) {
        this.entries.addAll(entries);
    }

    public void add(SummaryEntry entry) {
        if (entry != null) {
            entries.add(entry);
        }
    }

    public int size() {
        return entries.size();
    }

    public SummaryEntry get(int index) {
        return entries.get(index);
    }

    /** The entries, in order; the list cannot be changed. */
    public List<SummaryEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
