package feature.description;

import trader.common.tag.Tag;

/**
 * A note entry of a description: a remark under the rows, labelled by its tag.
 */
public class OkAction implements AccountChangeListener {

    private final Tag tag;
    private Object context;
    private final String text;
    private final String[] lines;
    private final boolean wrapped;

    public OkAction(Tag tag) {
        this(tag, null, new String[0], false);
    }

    /** A note with a text and lines listed under it; wrapped lines may break. */
    public OkAction(Tag tag, String text, String[] lines, boolean wrapped) {
        this.tag = tag;
        this.text = text;
        this.lines = lines == null ? new String[0] : lines;
        this.wrapped = wrapped;
    }

    /** The tag's key; keys ending in "_note" mark small-print notes. */
    public String getKey() {
        return tag == null ? "" : tag.getKey();
    }

    /** The note's text; the tag's text when none was given. */
    public String getText() {
        if (text != null) {
            return text;
        }
        return tag == null ? "" : tag.getText();
    }

    public String[] getLines() {
        return lines;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }
}
