package feature.search;

/**
 * Told how a search goes: when it starts, what each source found and how far it got, and whether
 * a search is running.
 */
public interface SearchListener {

    void searchStarted(SearchQuery query);

    /** A source found hits; maxSites is the number of sources searched. */
    void resultsFound(SearchQuery query, SearchResults results, int maxSites);

    /** The search of one source reached the percent. */
    void searchProgress(SearchQuery query, int percent, String searchId, int maxSites);

    /** A search started or ended. */
    void setSearching(boolean searching);
}
