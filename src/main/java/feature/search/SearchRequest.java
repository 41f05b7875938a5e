package feature.search;

import feature.search.local.SearchSource;

/** A search as sent to one source; the results it brings back come from that source. */
public class SearchRequest {

    private final SearchSource source;

    public SearchRequest(SearchSource source) {
        this.source = source;
    }

    /** The source the request goes to. */
    public SearchSource getSource() {
        return source;
    }
}
