/*
 * Tag-based menu item that records the ApplicationMode it requires and reports it through
 * requiredMode for the BotUiTarget interface. Both constructors pass their key or tag and their
 * window flag to TagMenuItem unchanged.
 */
package jclient.popup;

import jclient.ApplicationMode;
import jclient.BotUiTarget;

import trader.common.tag.Tag;
import trader.common.tag.TagMenuItem;

class ModeTagMenuItem extends TagMenuItem implements BotUiTarget {
    private final ApplicationMode mode;

    public ModeTagMenuItem(String strKey, boolean newWindow, ApplicationMode mode) {
        super(strKey, newWindow);
        this.mode = mode;
    }

    public ModeTagMenuItem(Tag tag, boolean newWindow, ApplicationMode mode) {
        super(tag, newWindow);
        this.mode = mode;
    }

    public ApplicationMode requiredMode() {
        return mode;
    }

}
