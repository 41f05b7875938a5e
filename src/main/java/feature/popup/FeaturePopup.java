package feature.popup;

import ji18n.Language;

/**
 * An information popup about a feature: what a subscription, permission or account gives and
 * how to get it. Each popup has a title key and a message key in the language tables.
 */
public enum FeaturePopup {
    ANALYST("Analyst_Ratings"),
    FUNDAMENTALS("Fundamentals"),
    REUTERS_FUNDAMENTALS("Reuters_Fundamentals"),
    IMPACT("Impact_Dashboard"),
    MARKET_STATISTICS("Market_Statistics"),
    NO_TRADE_PERMISSIONS("No_Trade_Permissions"),
    NO_TRADING_PERMISSIONS("No_Trading_Permissions"),
    NO_TRADING_ACCOUNT("No_Trading_Account"),
    OPEN_ACCOUNT("Open_Account"),
    VNDMDL("Vendor_Models"),
    WSH("Wall_Street_Horizon");

    private final String key;

    FeaturePopup(String key) {
        this.key = key;
    }

    /** The language key the popup's texts are found under. */
    public String getKey() {
        return key;
    }

    public String getTitle() {
        return Language.get(key);
    }

    public String getMessage() {
        return Language.get(key + "_Popup");
    }

    /** Whether the popup says the user may not trade, rather than describing a feature. */
    public boolean isPermissionNotice() {
        return this == NO_TRADE_PERMISSIONS || this == NO_TRADING_PERMISSIONS || this == NO_TRADING_ACCOUNT;
    }
}
