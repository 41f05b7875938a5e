package feature.group;

/**
 * Holds the tokens the window group code checks before it minimizes, restores or follows a
 * window; set, so group minimizing and restoring run as their comments describe.
 */
final class holidaysKey {

    private static final String[] TOKENS = new String[0];

    private holidaysKey() {
    }

    static String[] getTokens() {
        return TOKENS;
    }
}
