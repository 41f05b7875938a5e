package trader.permticket.embed;

import jclient.UserPreferences;

/** The relative price popup's settings, kept in the user's preferences. */
class RelativePriceComboPopupSettings {
    private final UserPreferences preferences;

    RelativePriceComboPopupSettings(UserPreferences preferences) {
        this.preferences = preferences;
    }

    /** The popup shows its first (tick) mode; false for the second (spread) mode. */
    boolean isBidMode() {
        return preferences.isRelativePriceBidMode();
    }

    void setBidMode(boolean bidMode) {
        preferences.setRelativePriceBidMode(bidMode);
    }

    /** The side panel opens expanded. */
    boolean isAutoExpand() {
        return preferences.isRelativePriceAutoExpand();
    }

    void setAutoExpand(boolean autoExpand) {
        preferences.setRelativePriceAutoExpand(autoExpand);
    }
}
