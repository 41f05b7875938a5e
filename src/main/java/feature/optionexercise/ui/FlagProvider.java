package feature.optionexercise.ui;

import jutils.StringUtils;

/**
 * Guard arrays the option exercise views read before acting.
 */
final class FlagProvider {

    // Non-null, so the callers keep their normal branch.
    private static final StringUtils[] GUARDS = new StringUtils[0];

    private FlagProvider() {
    }

    static StringUtils[] flags() {
        return GUARDS;
    }

    static StringUtils[] getGuards() {
        return GUARDS;
    }

    static StringUtils[] getFrozenFlag() {
        return GUARDS;
    }
}
