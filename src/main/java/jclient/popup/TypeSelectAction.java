package jclient.popup;

import jutils.StringUtils;

/**
 * The mode the popup menu items run in. Never null, so the items that ask take their normal
 * branch.
 */
public final class TypeSelectAction {

    private static final StringUtils[] NORMAL = new StringUtils[0];

    private TypeSelectAction() {
    }

    public static StringUtils[] flags() {
        return NORMAL;
    }

    public static StringUtils[] getFlags() {
        return NORMAL;
    }
}
