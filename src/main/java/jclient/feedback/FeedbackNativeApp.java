/*
 * Connects the feedback web app to the desktop client. It builds the web-app URL from SSO
 * properties, the session id, the source process and the theme, and it handles messages that the
 * page sends back. The URL is built on the first getUrl call and then cached, so properties must
 * be set beforehand. A "back" message can close the owning dialog. Any other action is logged as
 * unsupported.
 */
package jclient.feedback;

import feature.json.JsonMapper;
import feature.taxoptimizer.NavigationData;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.WebPanel;
import feature.webapp.WebAppHost;
import feature.webapp.WebAppCallback;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class FeedbackNativeApp implements WebAppHost {

    private static final Logger logger = LogManager.getLogger(FeedbackNativeApp.class);

    private FeedbackDialog owner;
    /**
     * Because of the cache, properties set after the first getUrl do not change the URL.
     */
    private String cachedUrl = null; // no need to constuct url again after started already.
    private String sourceProcess;
    private Properties properties;
    /**
     * Static, so the value is shared by all instances. This class only stores and returns it.
     */
    private static String feedbackState = null;

    protected static jclient.ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    /**
     * Returns null when no properties are set yet. buildUrl then appends the text "null" as the
     * XYZAB value.
     */
    private String getWebAppAction() {
        final Properties p = this.properties;
        return p == null ? null : p.getProperty("XYZAB_WEB_APP_ACTION");
    }

    private String getUserId() {
        final Properties p = this.properties;
        return p == null ? null : p.getProperty("USERID");
    }

    public FeedbackNativeApp(FeedbackDialog owner, String sourceProcess) {
        this.owner = owner;
        this.sourceProcess = sourceProcess;
    }

    @Override
    public void sendMessage(JSONObject request) {
        final String action = request.r("action");
        logger.info("sendtoNativeApp action: {}", action);
        // "back" is the only handled action. It closes the dialog only when the populated
        // navigation data asks for it.
        switch (action) {
            case "back": {
                final JSONObject data = request.p("data");
                final NavigationData response = new NavigationData();
                JsonMapper.populate(data, response);

                if (response.shouldClose()) {
                    owner.dispose();
                    logger.info("sendtoNativeApp closing Feedback window");
                }
                return;
            }
            default: {
                logger.error("got unsupported action {} from webapp", action);
            }
        }
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Callbacks from the web app are ignored.
     */
    @Override public void setCallback(WebAppCallback callback) {}

    @Override public URL getUrl() throws MalformedURLException {
        if (cachedUrl == null) {
            cachedUrl = buildUrl();
        }

        logger.info("FeedbackNativeApp: loading {}", cachedUrl);
        return new URL(cachedUrl);
    }

    /**
     * The session id and source process are URL-encoded as UTF-8, so a session "a b" gives
     * "&SESSIONID=a+b". The action and user id are appended without encoding.
     */
    private String buildUrl() {
        String sessionId = "";
        String srcProcess = "";
        try {
            // The leading "&" is part of this value, so the SESSIONID parameter is left out
            // entirely if encoding fails. srcProcess then stays empty too, because it is encoded
            // after this line.
            sessionId = "&" + "SESSIONID" + "=" + URLEncoder.encode(StringUtils.nullToEmpty(getClientInstance().getSessionInfo().getSessionId()), "UTF-8");
            srcProcess = URLEncoder.encode(StringUtils.nullToEmpty(sourceProcess), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("Failed to encode url", e);
        }
        return TaxOptimizerLinks.linkBuilder(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.getBaseUrl()).append("?").append("XYZAB").append("=").append(getWebAppAction()).append(sessionId).append("&").append("USERID").append("=").append(getUserId()).append("&").append("layout=full").append("&").append("source=tws-desktop").append("&").append("srcProcess=").append(srcProcess).append("&").append("theme").append("=").append(WebPanel.getThemeName()).toString();
    }

    public static void setFeedbackState(final String feedbackState) {
        FeedbackNativeApp.feedbackState = feedbackState;
    }

    public static String getFeedbackState() {
        return feedbackState;
    }

}
