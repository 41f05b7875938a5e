package feature.clearing;

import jutils.TextUtil;

/**
 * Account name rules of the clearing feature: which accounts can clear orders away, and the form
 * of a name in the configured clearing lists.
 */
public final class ClearingUtil {

    private ClearingUtil() {
    }

    /**
     * Whether orders of the account can go to a clearing firm: a named account that is neither a
     * non-clearing ("NC", "DNC") nor a trader ("T") account.
     */
    public static boolean isClearingAccount(String accountName) {
        return TextUtil.isNotEmpty(accountName)
            && !ClearingDefaults.isNonClearingAccount(accountName)
            && !ClearingDefaults.isTraderAccount(accountName);
    }

    /** The name as the clearing lists hold it, with the generic marker ("U123" gives "UG123"). */
    public static String addGenericMarker(String accountName) {
        return ClearingDefaults.addGenericMarker(accountName);
    }
}
