package feature.configure.panels.custom;

import feature.webapp.WebAppHost;
import feature.webapp.WebPanelWithSsoAuthentication;

import java.net.MalformedURLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings web page shown in the JavaFX web view, used where the embedded browser is not allowed.
 * It signs on first and then loads its host's address.
 */
class FallbackSearchPage extends WebPanelWithSsoAuthentication implements SavedSearchPage {
    private static final Logger logger = LogManager.getLogger(FallbackSearchPage.class);

    FallbackSearchPage(WebAppHost host) {
        super(host);
    }

    @Override
    public void load() {
        start();
    }

    @Override
    protected void onSessionReady() {
        loadOnFxThread();
    }

    /** The host's address; null when it is malformed, which leaves the page empty. */
    @Override
    protected String getUrl() {
        try {
            return host.getUrl().toExternalForm();
        } catch (MalformedURLException e) {
            logger.error("Cannot load settings page", e);
            return null;
        }
    }

    @Override
    public void setFontSize(int size) {
        runScript(String.format("window.$app.option.fontSize = '%s'", size));
    }

    @Override
    public String ssoKey() {
        return getUrl2();
    }

    @Override
    public String userId() {
        return getTitle();
    }
}
