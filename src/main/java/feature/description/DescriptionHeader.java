package feature.description;

import trader.common.tag.Tag;

/** A section header of a description table: its tag, caption, optional note and column span. */
public class DescriptionHeader {

    private final Tag tag;
    private final String caption;
    private final String note;
    private final int span;

    public DescriptionHeader(Tag tag, String caption, String note, int span) {
        this.tag = tag;
        this.caption = caption;
        this.note = note;
        this.span = span;
    }

    public Tag getTag() {
        return tag;
    }

    public String getCaption() {
        return caption;
    }

    /** Null when the section has no note. */
    public String getNote() {
        return note;
    }

    public int getSpan() {
        return span;
    }
}
