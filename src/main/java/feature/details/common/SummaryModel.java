package feature.details.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The entries a section of the order details summarises, in the order they are shown.
 */
public class SummaryModel {

    private final List<OptionContract2> entries = new ArrayList<>();

    public SummaryModel() {
    }

    public SummaryModel(Collection<? extends OptionContract2> entries) {
        this.entries.addAll(entries);
    }

    public void add(OptionContract2 entry) {
        if (entry != null) {
            entries.add(entry);
        }
    }

    public int size() {
        return entries.size();
    }

    public OptionContract2 get(int index) {
        return entries.get(index);
    }

    /** The entries, in order; the list cannot be changed. */
    public List<OptionContract2> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
