package feature.search;

/** Told the outcome of a search sent to a source. */
public interface SearchResultListener {

    /** The results found for the search; offset is where this page starts. */
    void onResult(UserSearch query, SearchResultPage results, int offset);

    /** The search failed with the given code and message. */
    void onError(UserSearch query, int code, String message, int offset);
}
