/*
 * Asks the sign-on service for its properties asynchronously. When they arrive it stores them and
 * then loads the host's address into the embedded browser. ssoKey and userId read the stored
 * properties and return null until the reply has come.
 */
package feature.configure.panels.custom;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;
import java.util.Properties;

import jclient.AppContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings web page shown in the embedded browser. It loads its host's address once the sign-on
 * service has answered, since that address carries the sign-on key.
 */
class SavedSearchWebPage extends FeatureGate implements SavedSearchPage {
    private static final Logger logger = LogManager.getLogger(SavedSearchWebPage.class);

    /**
     * The field is written in the sign-on callback, which may run on another thread. It is
     * volatile so that readers see the stored reply.
     */
    private volatile Properties signOn;

    SavedSearchWebPage(WebAppHost host, WrappedObject browser) {
        super(host, browser.getValue());
    }

    @Override
    protected FontType getFontType() {
        return FontType.NEWS;
    }

    @Override
    public void load() {
        AppContext.getInstance().getServices().getSsoService().requestProperties(false)
                .thenAccept(properties -> {
                    // The reply is stored before the address is loaded, so ssoKey already answers
                    // by the time the page loads.
                    signOn = properties;
                    loadHostUrl();
                })
                .whenComplete((ignored, error) -> {
                    // This also catches exceptions thrown in the thenAccept step. After a failure
                    // the page is never loaded.
                    if (error != null) {
                        logger.error("Sign-on for settings page failed", error);
                    }
                });
    }

    private void loadHostUrl() {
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

    @Override
    public String ssoKey() {
        // The field is read once, so the null check and getProperty use the same object.
        Properties properties = signOn;
        return properties == null ? null : properties.getProperty(SSO_KEY_PROPERTY);
    }

    @Override
    public String userId() {
        Properties properties = signOn;
        return properties == null ? null : properties.getProperty(USER_ID_PROPERTY);
    }
}
