package feature.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hits one source of a search found, in the order it found them.
 */
public class SearchResults {
    private final List<Object> hits = new ArrayList<>();

    public SearchResults() {
    }

    public SearchResults(List<?> hits) {
        this.hits.addAll(hits);
    }

    public synchronized void add(Object hit) {
        hits.add(hit);
    }

    public synchronized int size() {
        return hits.size();
    }

    public synchronized Object get(int index) {
        return hits.get(index);
    }

    /** A copy of the hits. */
    public synchronized List<Object> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
