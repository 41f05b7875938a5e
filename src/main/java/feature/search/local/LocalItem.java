/*
 * Wraps one local match as a search result: it keeps the LocalRecord found and passes the request,
 * group and offset on to SearchItem.
 */
package feature.search.local;

import feature.search.SearchResultGroup;
import feature.search.SearchRequest;
import feature.search.SearchItem;

/** A search result found in the application itself. */
public class LocalItem extends SearchItem {
    /**
     * Differs from LocalExcludeItem's type 3, so getType tells the two kinds of local result
     * apart.
     */
    public static final int TYPE = 1;

    private final LocalRecord record;

    public LocalItem(SearchRequest request, SearchResultGroup group, int offset, LocalRecord record) {
        super(request, group, offset);
        this.record = record;
    }

    public LocalRecord getRecord() {
        return record;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
