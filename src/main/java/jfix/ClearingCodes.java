package jfix;

/**
 * The clearing codes the server reports for an account: whether its trades are cleared under
 * the account itself or under its parent account.
 */
public final class ClearingCodes {

    /** The account clears its own trades. */
    public static final String OWN = "S";

    /** The account's trades are cleared under its parent account. */
    public static final String PARENT = "P";

    private ClearingCodes() {
    }

    public static boolean isOwnClearing(String code) {
        return OWN.equalsIgnoreCase(code);
    }

    public static boolean isParentClearing(String code) {
        return PARENT.equalsIgnoreCase(code);
    }
}
