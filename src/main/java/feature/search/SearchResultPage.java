package feature.search;

import java.util.ArrayList;

/** One page of search results, and whether the source has more after it. */
public class SearchResultPage extends ArrayList<SearchItem> {
    private static final long serialVersionUID = 1L;

    private boolean more;

    public boolean hasMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
