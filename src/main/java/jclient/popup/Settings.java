package jclient.popup;

import jutils.StringUtils;

/**
 * The mode the popup code runs in. Never null, so the code that asks takes its normal branch.
 */
public final class Settings {

    private static final StringUtils[] NORMAL = new StringUtils[0];

    private Settings() {
    }

    public static StringUtils[] getFlags() {
        return NORMAL;
    }
}
