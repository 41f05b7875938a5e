/*
 * Web panel whose content needs single sign-on properties before it loads. start asks whenLoaded
 * for the properties, then runs the subclass's onSessionReady and logs the outcome. whenLoaded
 * requests the properties from the SSO service and stores them. Demo users instead get the
 * open-account popup and a future that never completes. loadOnFxThread queues loadContent2 on the
 * JavaFX thread, which loads getUrl into the web engine.
 */
package feature.webapp;

import feature.popup.FeaturePopup;
import feature.popup.PopupLauncher;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;

import javax.swing.UIManager;

import jclient.AppContext;

import jutils.WebAppException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class WebPanelWithSsoAuthentication extends WebPanel {

    private static final Logger LOGGER = LogManager.getLogger(WebPanelWithSsoAuthentication.class);
    public static final String THEME_KEY2 = "theme";
    protected static final String ENV_KEY = "env";
    public static final String LANG_KEY = "lang";
    public static final String QUERY_KEY = "query";
    private Properties properties;

    public WebPanelWithSsoAuthentication(WebAppHost callback) {
        super(callback);
    }

    public void start() {
        whenLoaded().thenRun(this::onSessionReady)
                .whenComplete(this::logSsoError);
    }

    protected abstract void onSessionReady();

    protected abstract String getUrl();

    public String getUrl2() {
        // Null until the SSO request has completed; after that, a missing key also gives null.
        return properties == null ? null : properties.getProperty("XYZAB_WEB_APP_ACTION");
    }

    public String getTitle() {
        return properties == null ? null : properties.getProperty("USERID");
    }

    /**
     * Subclass hook whose result is passed straight to the SSO service's requestProperties.
     */
    protected boolean requiresSso() {
        return false;
    }

    protected static AppContext getClient() {
        return AppContext.getInstance();
    }

    public CompletableFuture<Void> whenLoaded() {
        if (getClient().getSession().getUser().isDemo()) {
            // demo accounts are sent to the open-account popup instead of SSO; the future never completes
            LOGGER.info("WebPanelWithSSOAuthentication: demo account shouldn't request SSO.");
            PopupLauncher.show(getClient().getMainFrame(), FeaturePopup.OPEN_ACCOUNT);
            return new CompletableFuture<>();
        }
        return getClient().getServices()
                        .getSsoService()
                        .requestProperties(requiresSso())
                        .thenAccept(this::setProperties);
    }

    protected void loadOnFxThread() {
        // JavaFX web content is driven from the FX application thread, so the load is queued there
        // instead of running on the caller's thread.
        Platform.runLater(this::loadContent2);
    }

    protected boolean shouldResetContent() {
        return false;
    }

    protected boolean isBlankOnLoad() {
        return false;
    }

    protected boolean isLoadable() {
        return false;
    }

    private void loadContent2() {
        // engine comes from WebPanel; without it nothing loads and only an error is logged.
        if (engine == null) {
            LOGGER.error(this.getClass().getSimpleName() + ": need to initiate the webview first");
            return;
        }
        // Loads when SSO properties are present or a subclass overrides isBlankOnLoad or
        // isLoadable to return true; these hooks and shouldResetContent all default to false.
        if (properties != null || isBlankOnLoad() || isLoadable()) {
            if (shouldResetContent()) {
                LOGGER.info(this.getClass().getSimpleName() + " reset to empty web content");
                // With reset on, blank content in the theme's background colour is loaded first
                // and then replaced by the URL load below.
                engine.loadContent(blankContent(UIManager.getColor("BASE.background")));
            }
            String url = getUrl();
            // A null URL falls back to the same blank content plus a warning.
            if (url == null) {
                engine.loadContent(blankContent(UIManager.getColor("BASE.background")));
                LOGGER.warn(this.getClass().getSimpleName() +
                        " please check the url is null");
            } else {
                engine.load(url);
                LOGGER.info(this.getClass().getSimpleName() + ": loading {}", url);
            }
        } else {
            LOGGER.error(this.getClass().getSimpleName() + ": faile to load because you need to get sso first");
        }
    }

    private void setProperties(Properties properties) {
        this.properties = properties;
    }

    private void logSsoError(Void v, Throwable e) {
        WebAppException.log(this.getClass(), e);
    }

}
