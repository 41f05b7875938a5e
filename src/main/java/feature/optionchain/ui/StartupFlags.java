package feature.optionchain.ui;

import jutils.StringUtils;

/**
 * Guard array the option chain views read before acting.
 */
final class StartupFlags {

    // Null in normal use: the callers' normal branches are the ones taken without flags.
    private static final StringUtils[] FLAGS = null;

    private StartupFlags() {
    }

    static StringUtils[] flags() {
        return FLAGS;
    }
}
