package investment.portfolio;

import ji18n.Language;

import jclient.ClientContext;

import talrenex.AccountTradingSummary;

/**
 * Commands of the margin view's details selector and the exposure fee switch that decides whether
 * the margin view offers the fee details at all.
 */
public final class MarginCommands {

    /** Reloads the margin rows. */
    public static final String REFRESH_KEY = "Refresh";

    /** Shows the detail rows of the margin requirements. */
    public static final String SHOW_DETAILS_KEY = "ShowDetails";

    /** Hides the detail rows of the margin requirements. */
    public static final String HIDE_DETAILS_KEY = "HideDetails";

    /** The account value tag of the exposure fee an account is charged. */
    private static final String EXPOSURE_FEE_TAG = "ExposureFee";

    private MarginCommands() {
    }

    /**
     * True while an account of the session is charged an exposure fee: one of the session's
     * account summaries carries an ExposureFee value (an unknown value reads as Double.MAX_VALUE).
     */
    public static boolean isExposureFeeEnabled() {
        ClientContext client = ClientContext.getInstance();
        if (client == null || client.getTradingSummaries() == null) {
            return false;
        }
        for (AccountTradingSummary summary : client.getTradingSummaries().getAll()) {
            if (summary != null && summary.getValue(EXPOSURE_FEE_TAG) != Double.MAX_VALUE) {
                return true;
            }
        }
        return false;
    }

    /** The tooltip of a command: the key's "_Tooltip" text when there is one, else the key's text. */
    public static String tooltip(String key) {
        String text = Language.findText(key + "_Tooltip");
        return text != null ? text : Language.get(key);
    }
}
