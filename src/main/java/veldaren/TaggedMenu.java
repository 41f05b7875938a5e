package veldaren;

import trader.common.tag.Tag;

/**
 * A submenu of a popup menu titled by a tag.
 */
public class TaggedMenu extends TagMenu {

    public TaggedMenu(Tag tag) {
        super(tag);
    }
}
