package feature.description;

import trader.common.tag.Tag;

/** The label of a field in a description section, as HTML text: e.g. a ratio's full name. */
public class LabelEntry implements SeriesEntry {

    private final Tag field;
    private final String html;
    private Object context;

    public LabelEntry(Tag field, String html) {
        this.field = field;
        this.html = html;
    }

    /** The field labelled; its key is the field key of the value. */
    public Tag getField() {
        return field;
    }

    /** The label, as HTML without the enclosing html tags. */
    public String getHtml() {
        return html;
    }

    @Override
    public Tag getTag() {
        return field;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }

    /** A label shows only itself. */
    @Override
    public boolean accepts(AccountChangeListener entry) {
        return entry == this;
    }

    @Override
    public String toString() {
        return html;
    }
}
