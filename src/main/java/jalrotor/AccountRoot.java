package jalrotor;

import jutils.StringUtils;

/** Guard array the account window classes read before acting. */
public final class AccountRoot {

    // Non-null, so the callers take their normal branch.
    private static final StringUtils[] GUARDS = new StringUtils[0];

    private AccountRoot() {
    }

    public static StringUtils[] guardFlags() {
        return GUARDS;
    }
}
