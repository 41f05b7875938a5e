package feature.search.recorder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;

import feature.search.ExcludeItem;
import feature.search.SearchQuery;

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

    /**
     * Continues the owner's search in the parents, the innermost first: the first parent whose
     * component is still there is searched. When none is, the owner's search ends.
     */
    public void search(SearchQuery query, RecorderSearch owner) {
        for (int i = size() - 1; i >= 0; i--) {
            Component c = get(i).getComponent();
            if (c instanceof JComponent) {
                owner.search(query, (JComponent) c);
                return;
            }
        }
        RecorderSearch.getObserver(owner).onCompleted();
    }
}
