package jalrotor;

import jutils.StringUtils;

/** Switches the account window's classes read before taking their normal branch. */
final class Flags {

    // Non-null, so callers (AccountButtonBar, AccountComboBox, AccountSpecItem) take their normal branch.
    private static final StringUtils[] FLAGS = new StringUtils[0];

    private Flags() {
    }

    static StringUtils[] getFlags() {
        return FLAGS;
    }
}
