package jfix;

import jalrotor.def.AccountSpec;

/**
 * Tests on account codes and destinations as orders carry them.
 */
public final class FixAccounts {
    /** Destinations orders route to directly; any other named destination is away. */
    private static final String[] DIRECT = {"SMART"};

    private FixAccounts() {
    }

    /** True for a named account other than the "All" aggregate. */
    public static boolean isValid(String account) {
        return account != null && !account.trim().isEmpty() && !AccountSpec.ALL_NAME.equalsIgnoreCase(account.trim());
    }

    /** True while no account is named, so the default one applies. */
    public static boolean isDefault(String account) {
        return account == null || account.trim().isEmpty();
    }

    /** True for the aggregate accounts ("All" and its sub accounts) that stand for several. */
    public static boolean isSpecial(String account) {
        return account != null && (AccountSpec.ALL_NAME.equalsIgnoreCase(account)
            || account.toUpperCase().endsWith("." + AccountSpec.ALL_NAME.toUpperCase()));
    }

    /** True for a name the user gave rather than an account code (letters then digits). */
    public static boolean isCustom(String accountName) {
        return isValid(accountName) && !accountName.trim().matches("[A-Za-z]{1,4}\\d+[A-Za-z]?");
    }

    /** True for a destination outside the direct routes. */
    public static boolean isExternal(String destination) {
        if (!isValid(destination)) {
            return false;
        }
        for (String direct : DIRECT) {
            if (direct.equalsIgnoreCase(destination.trim())) {
                return false;
            }
        }
        return true;
    }
}
