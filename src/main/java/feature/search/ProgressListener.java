package feature.search;

/**
 * Told how far a long search, such as building the search index, got.
 */
public interface ProgressListener {

    /** The part done, from 0 to 1. */
    void progressChanged(double fraction);
}
