package feature.search.recorder;

import java.util.ArrayList;

import feature.search.ExcludeItem;

/**
 * The chain of parents of a recorded search entry, the outermost first: the windows, pages and
 * panels the entry sits in. Empty for an entry recorded at the top.
 */
public class ArParent extends ArrayList<ExcludeItem> {
    private static final long serialVersionUID = 1L;

    public ArParent() {
        super();
    }

    /** The innermost parent; null when the chain is empty. */
    public ExcludeItem innermost() {
        return isEmpty() ? null : get(size() - 1);
    }
}
