package feature.search;

import feature.search.local.SearchSource;

/**
 * One search result: the request that found it, the group it is listed under and its position in
 * the source's results, from which the next page starts.
 */
public abstract class SearchItem implements ResultItem {

    private final SearchRequest request;
    private final SearchResultGroup group;
    private final int offset;

    protected SearchItem(SearchRequest request, SearchResultGroup group, int offset) {
        this.request = request;
        this.group = group;
        this.offset = offset;
    }

    /** The kind of result, which picks how it is shown. */
    public abstract int getType();

    /** The source that found the result. */
    public SearchSource getTarget() {
        return request.getSource();
    }

    public SearchResultGroup getGroup() {
        return group;
    }

    public int getOffset() {
        return offset;
    }
}
