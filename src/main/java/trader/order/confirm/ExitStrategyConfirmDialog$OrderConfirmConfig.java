package trader.order.confirm;

import belvalio.Settings;
import belvalio.UISettingEnum;

import jclient.ClientContext;

/**
 * The settings of the exit strategy confirmation's quote rows: whether they show their details,
 * as the user set for quote panels.
 */
class ExitStrategyConfirmDialog$OrderConfirmConfig extends ConfirmConfig {
    private volatile boolean detailsShown;

    /** Reads the settings of the session; without settings given, those of the context. */
    void init(ClientContext context, Settings settings) {
        Settings source = settings != null ? settings : context == null ? null : context.getSettings();
        detailsShown = source != null && source.getUiSettings() != null && source.getUiSettings().isSet(UISettingEnum.QUOTE_DETAILS);
    }

    /** Whether the quote rows show their details. */
    boolean isDetailsShown() {
        return detailsShown;
    }
}
