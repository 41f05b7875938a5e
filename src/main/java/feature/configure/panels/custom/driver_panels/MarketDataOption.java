package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API market data check box. */
class MarketDataOption extends ApiOptionRow {

    MarketDataOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("marketData", label, null, mode);
    }
}
