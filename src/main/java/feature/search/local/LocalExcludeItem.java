package feature.search.local;

import feature.search.SearchResultGroup;
import feature.search.ExcludeItem;
import feature.search.SearchRequest;
import feature.search.SearchItem;

/** A result naming an element the search leaves out unless asked by its '!' code. */
public class LocalExcludeItem extends SearchItem {
    public static final int TYPE = 3;

    private final ExcludeItem excludeItem;

    public LocalExcludeItem(SearchRequest request, SearchResultGroup group, int offset, ExcludeItem excludeItem) {
        super(request, group, offset);
        this.excludeItem = excludeItem;
    }

    public ExcludeItem getExcludeItem() {
        return excludeItem;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
