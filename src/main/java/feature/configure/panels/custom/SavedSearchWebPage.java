package feature.configure.panels.custom;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings web page shown in the embedded browser.
 */
class SavedSearchWebPage extends FeatureGate implements SavedSearchPage {
    private static final Logger logger = LogManager.getLogger(SavedSearchWebPage.class);

    SavedSearchWebPage(WebAppHost host, WrappedObject browser) {
        super(host, browser.getValue());
    }

    @Override
    protected FontType getFontType() {
        return FontType.NEWS;
    }

    @Override
    public void load() {
        try {
            loadUrl(host.getUrl().toExternalForm());
        } catch (MalformedURLException e) {
            // A bad host address leaves the page empty.
            logger.error("Cannot load settings page", e);
        }
    }

    @Override
    public void setFontSize(int size) {
        sendFontSize(size);
    }
}
