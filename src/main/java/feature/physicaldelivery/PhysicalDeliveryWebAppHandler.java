/*
 * Hosts the physical delivery web page. It builds the page URL from stored properties, locale and
 * theme, and routes the page's messages to the controller or to a separate web panel. On the
 * page's start message it asks the controller for the account's standards and sends the built
 * result back through the page callback. Calls must come in order: setProperties before getUrl,
 * then setCallback and setAccountSpec before the page reports it has started.
 */
package feature.physicaldelivery;

import feature.json.JsonMapper;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppFrame;
import feature.webapp.WebAppHost;
import feature.webapp.WebPanel;
import feature.webapp.WebPanelUtils;

import jalrotor.def.AccountSpec;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JComponent;

import jclient.AppContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

import trader.common.tag.Tags;

import twslaunch.feature.configure.language.LanguageSettings;

public class PhysicalDeliveryWebAppHandler implements WebAppHost {
    private static final Logger LOG = LogManager.getLogger();
    private static final String BASE_URL = "http://localhost:30000/physical.delivery/";
    private static final String PRIVACY_MODE_KEY = "privacyMode";
    private static final String ACTION_KEY = "XYZAB";
    private static final String USER_ID_KEY = "USERID";
    private static final String LANG_KEY = "lang";
    private static final String THEME_KEY = "theme";
    private static final String CLIENT_STARTED_ACTION = "clientStarted";
    private static final String URL_KEY = "url";
    private final JComponent parentComponent;
    private final PhysicalDeliveryPresenter owner;
    /**
     * Read by getUrl through getWebAppAction and getUserId; null here throws there.
     */
    private Properties properties;
    /**
     * Passed unchanged to requestStandards when the page asks for data.
     */
    private AccountSpec accountSpec;
    private PhysicalDeliveryPageCallback handler;
    /**
     * Kept between openUrl calls so later links reuse the same window while it stays open.
     */
    private WebAppFrame webView;

    /**
     * Looked up from the application context on every call rather than stored.
     */
    private PhysicalDeliveryController getController() {
        return AppContext.getInstance().getFeatures().getPhysicalDeliveryController();
    }

    private boolean isDebugBuild() {
        return false;
    }

    public PhysicalDeliveryWebAppHandler(PhysicalDeliveryPresenter owner,
        JComponent parentComponent) {
        this.owner = owner;
        this.parentComponent = parentComponent;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public AccountSpec getAccountSpec() {
        return this.accountSpec;
    }

    public void setAccountSpec(AccountSpec spec) {
        this.accountSpec = spec;
    }

    private String getWebAppAction() {
        return this.properties.getProperty("XYZAB_WEB_APP_ACTION");
    }

    private String getUserId() {
        return this.properties.getProperty("USERID");
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        StringBuilder sb;
        if (isDebugBuild()) {
            sb = new StringBuilder(BASE_URL);
        } else {
            // The query carries the action, user id, a fixed privacy flag of false and the
            // language tag; the theme follows "#" as a fragment, so it goes to the page script
            // rather than the server. Missing properties become empty parameter values through
            // nullToEmpty.
            sb = TaxOptimizerLinks.createUrlBuilder(ClientType.DESKTOP, TaxOptimizerLinks.getHost())
                .append("?")
                .append(ACTION_KEY).append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(getWebAppAction()), StandardCharsets.UTF_8))
                .append("&")
                .append(USER_ID_KEY).append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(getUserId()), StandardCharsets.UTF_8))
                .append("&")
                .append(PRIVACY_MODE_KEY).append("=").append(String.valueOf(false))
                .append("&")
                .append(LANG_KEY).append("=").append(LanguageSettings.getLocale().toLanguageTag())
                .append("#")
                .append("?")
                .append(THEME_KEY).append("=").append(WebPanel.getThemeName());
        }
        return new URL(sb.toString());
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        // Only a PhysicalDeliveryPageCallback callback is kept; any other leaves handler unchanged.
        // onDataLoaded needs handler set before data arrives.
        if (callback instanceof PhysicalDeliveryPageCallback) {
            this.handler = (PhysicalDeliveryPageCallback) callback;
        }
    }

    private void requestData() {
        // onDataLoaded is passed as the completion callback, together with the presenter's current
        // state value.
        getController().requestStandards(accountSpec, this::onDataLoaded, owner.getState().getValue());
    }

    private void onDataLoaded(JSONObject json, String status) {
        // If mapping the result to JSON throws, the error is printed and the empty object created
        // above is sent instead, so the page still gets a reply.
        PhysicalDeliveryResult result = PhysicalDeliveryController.buildResult(status, json);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson = JsonMapper.toJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.send(resultJson);
    }

    @Override
    public void sendMessage(JSONObject json) {
        String action = json.r("action");
        JSONObject data = json.p("data");
        // Actions are matched by exact string; anything unrecognized is only logged, and the page
        // gets no reply.
        switch (action) {
            case "search":
                getController().search(data);
                break;
            case "user_input":
                getController().handleUserInput(data);
                break;
            case "clientStarted":
                // Data is requested only when the page reports it has started, so the page is
                // ready to receive the reply.
                requestData();
                break;
            case "url-open":
                openUrl(data);
                break;
            default:
                LOG.error("got unsupported action {} from webapp", action);
        }
    }


    private void openUrl(JSONObject data) {
        String url = data.r(URL_KEY);
        if (StringUtils.isNotEmpty(url)) {
            // A new panel opens when none exists or the previous one was closed; otherwise the URL
            // loads in the open panel.
            if (webView == null || webView.isClosed()) {
                webView = WebPanelUtils.openWebPanel(
                    url,
                   Tags.WEB_VIEW_TITLE.getText(),
                    parentComponent
                );
            } else {
                webView.openUrl(url);
            }
        } else {
            // An empty or missing url opens nothing and logs the whole data object.
            LOG.error("got unsupported url from webapp" + data);
        }
    }
}
