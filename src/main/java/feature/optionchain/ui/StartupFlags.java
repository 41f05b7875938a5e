package feature.optionchain.ui;

import jutils.StringUtils;

/**
 * Guard array the option chain views read before acting.
 */
final class StartupFlags {

    // Non-null, so the callers keep their normal branch.
    private static final StringUtils[] FLAGS = new StringUtils[0];

    private StartupFlags() {
    }

    static StringUtils[] flags() {
        return FLAGS;
    }
}
