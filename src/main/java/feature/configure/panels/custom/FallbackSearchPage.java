package feature.configure.panels.custom;

import feature.webapp.WebAppHost;
import feature.webapp.WebPanel;

/**
 * Settings web page shown in the JavaFX web view, used where the embedded browser is not allowed.
 * The view loads its host's address as soon as it is ready.
 */
class FallbackSearchPage extends WebPanel implements SavedSearchPage {

    FallbackSearchPage(WebAppHost host) {
        super(host);
    }

    /** Sends the current options to the page, which loads itself once the view is ready. */
    @Override
    public void load() {
        refresh();
    }

    @Override
    public void setFontSize(int size) {
        runScript(String.format("window.$app.option.fontSize = '%s'", size));
    }
}
