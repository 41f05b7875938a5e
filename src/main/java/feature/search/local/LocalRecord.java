package feature.search.local;

import feature.search.ExcludeItem;

/** One local match: the element found, the text that matched and how selecting it behaves. */
public class LocalRecord {
    private final SearchSource target;
    private final ExcludeItem item;
    private final String text;
    private final String alias;
    private final String selectionKey;
    private final boolean dismissing;

    public LocalRecord(SearchSource target, ExcludeItem item, String text, String alias, String selectionKey, boolean dismissing) {
        this.target = target;
        this.item = item;
        this.text = text;
        this.alias = alias;
        this.selectionKey = selectionKey;
        this.dismissing = dismissing;
    }

    /** The source that found the record. */
    public SearchSource getTarget() {
        return target;
    }

    public ExcludeItem getItem() {
        return item;
    }

    /** The element the record was found from, as its item. */
    public ExcludeItem getSource() {
        return item;
    }

    public String getText() {
        return text;
    }

    /** The name the element is also known by (its window's title), or null. */
    public String getAlias() {
        return alias;
    }

    public String getSelectionKey() {
        return selectionKey;
    }

    /** Whether selecting the record closes the search window. */
    public boolean isDismissing() {
        return dismissing;
    }
}
