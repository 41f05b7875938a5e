package feature.search;

/** One search the user started: the selection it runs for, and the text it looks up. */
public class UserSearch {

    private final SearchSelection selection;

    public UserSearch(SearchSelection selection) {
        this.selection = selection == null ? new SearchSelection(null) : selection;
    }

    /** The request this search sends to the source that found the record. */
    public SearchRequest createRequest(feature.search.local.LocalRecord record) {
        return new SearchRequest(record.getTarget());
    }

    /** The text searched for. */
    public String getQuery() {
        return selection.getKey();
    }
}
