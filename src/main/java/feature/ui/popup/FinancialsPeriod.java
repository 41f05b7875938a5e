package feature.ui.popup;

import feature.description.HtmlViewHost;

/**
 * Host of the HTML text a popup shows: the icons in that text are taken from the popup's UI
 * defaults.
 */
class FinancialsPeriod implements HtmlViewHost {

    /** Prefix of the UI default keys of popups. */
    static final String UI_PREFIX = "Popup.";

    @Override
    public String getUiPrefix() {
        return UI_PREFIX;
    }
}
