package veldaren;

import trader.common.tag.Tag;

/**
 * A menu of a tool window's menu bar, titled by a tag; its items are made from actions.
 */
public class ToolMenu extends TagMenu {

    public ToolMenu(Tag tag) {
        super(tag);
    }
}
