package veldaren;

import trader.common.tag.Tag;

/**
 * A menu titled by a tag's localized text.
 */
public class TagMenu extends JtsMenu {

    private final Tag tag;

    public TagMenu(Tag tag) {
        super(tag == null ? "" : tag.getText());
        this.tag = tag;
    }

    public Tag getTag() {
        return tag;
    }
}
