package feature.search;

/** Told when the results a view shows have changed. */
public interface ResultsChangeListener {

    void resultsChanged();
}
