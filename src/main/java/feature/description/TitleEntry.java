package feature.description;

import trader.common.tag.Tag;

/**
 * A title row of a description: it heads the rows that follow it, can carry a link, and is drawn
 * smaller below the first level.
 */
public class TitleEntry extends ContractGroup {

    private final int level;
    private String linkTitle;
    private String linkUrl;

    public TitleEntry(Tag tag, int level) {
        super(tag);
        this.level = level;
    }

    /** 1 for a top title; deeper titles are drawn in the normal font. */
    public int getLevel() {
        return level;
    }

    /** Text of the link shown beside the title, or null for none. */
    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLink(String title, String url) {
        this.linkTitle = title;
        this.linkUrl = url;
    }
}
