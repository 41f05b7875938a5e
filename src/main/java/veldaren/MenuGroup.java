package veldaren;

import trader.common.tag.Tag;

/**
 * A submenu that gathers a section of a popup menu under the section's name.
 */
public class MenuGroup extends TagMenu implements jclient.popup.MenuContainer {

    public MenuGroup(Tag tag) {
        super(tag);
    }
}
