/*
 * WebAppHost that the JxBrowserPanel uses to get its URL and to receive messages from the page.
 * getUrl builds the URL once from the session, the properties set through setProperties, the
 * theme, the locale, the originator, the branding, the edition, the account and the context, then
 * caches it. sendMessage dispatches on the message action: url-open goes to BetterNewsDispatcher,
 * and back reads BackActionData and, when asked to close, releases and disposes the owning panel.
 */
package jclient.autohelp;

import feature.json.JsonMapper;
import feature.taxoptimizer.BackActionData;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;
import feature.rss.betternews.BetterNewsDispatcher;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WebPanel;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jfix.ClientInfo;
import twslaunch.belvalio.LaunchSettings;

/**
 * this bridges the javascript-based autohelp page with the native components
 */
public class NativeAppBridge implements WebAppHost {
    private static final Logger LOG = LogManager.getLogger(NativeAppBridge.class);
    protected static final String ORIGINATOR_PARAM = "originator";
    protected static final String WB_PARAM = "wb";
    protected static final String IBK_TYPE_PARAM = "ibkType";
    protected static final String IS_MASTER_PARAM = "isMaster";
    protected static final String PRO_VALUE = "PRO";
    protected static final String LITE_VALUE = "LITE";
    protected static final String APP_VALUE = "APP";
    protected static final String OPENWEB_VALUE = "OPENWEB";
    
    private AutoHelpPanel panel = null;
    private String url = null;
    /**
     * Set through setProperties when the panel's properties service load completes, so it may
     * still be null when the URL is first built.
     */
    private Properties properties;
    
    protected static ClientContext getSession() {
        return ClientContext.getInstance();
    }
    
    public String getWebAppAction() {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        if (!isJxAllowed && properties == null) {
            return null;
        }
        return properties.getProperty("XYZAB_WEB_APP_ACTION");
    }

    public String getUserId() {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        if (!isJxAllowed && properties == null) {
            return null;
        }
        return properties.getProperty("USERID");
    }
    
    public NativeAppBridge(AutoHelpPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void sendMessage(org.json.h message) {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        String action = message.r("action");
        LOG.info("sendtoNativeApp action: {}", action);
        // With the flag disabled, url-open maps to 0 and back to 1, and any other action keeps -1
        // and reaches default; with the flag allowed, the index is the action's hash code.
        int actionIndex = -1;
        if (isJxAllowed) {
            actionIndex = action.hashCode();
        } else if (action.equals("url-open")) {
            actionIndex = 0;
        } else if (action.equals("back")) {
            actionIndex = 1;
        }
        org.json.h data;
        switch (actionIndex) {
            case 0:
                data = message.p("data");
                LOG.info("sendtoNativeApp handling url open");
                BetterNewsDispatcher.openUrl(data);
                if (!isJxAllowed) {
                    return;
                }
                // falls through
            case 1:
                data = message.p("data");
                BackActionData obj = new BackActionData();
                JsonMapper.readInto(data, obj);
                if (!isJxAllowed) {
                    if (obj.shouldClose()) {
                        // release() runs before dispose() so the page is destroyed and the font
                        // listener removed while the panel is still intact.
                        panel.release();
                        panel.dispose();
                        LOG.info("sendtoNativeApp closing contactUs window");
                    }
                    return;
                }
                LOG.error("got unsupported action {} from webapp", action);
                break;
    
            default:
                LOG.error("got unsupported action {} from webapp", action);
        }
    
    }
    
    @Override
    public void setCallback(WebAppCallback callback) {
    }
    
    @Override
    public URL getUrl() throws MalformedURLException {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        if (!isJxAllowed) {
            // Built once and cached, so later calls reuse the same URL even if the properties
            // change.
            if (url == null) {
                url = buildUrl();
            }
            LOG.info("AutoHelpNativeApp: loading {}", url);
        }
        return new URL(url);
    }
    
    public void setProperties(Properties props) {
        this.properties = props;
    }
    
    private String buildUrl() {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
    
        String sessionParam = "";
    
        try {
            // If encoding fails, the SESSIONID parameter is left out of the URL entirely.
            sessionParam = "&SESSIONID="
                    + URLEncoder.encode(StringUtils.nullToEmpty(getSession().getSessionId()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOG.error("Failed to urlencode ccp session id", e);
        }
    
        // Produces a query such as
        // base?XYZAB=action&SESSIONID=id&USERID=user&theme=name&lang=tag&originator=value.
        StringBuilder urlbuilder = TaxOptimizerLinks.urlBuilder(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.baseUrl()).append("?")
                .append("XYZAB").append("=").append(getWebAppAction())
                .append(sessionParam).append("&").append("USERID").append("=").append(getUserId())
                .append("&").append("theme").append("=").append(WebPanel.getThemeName())
                .append("&").append("lang").append("=").append(LanguageSettings.getLocale().toLanguageTag())
                .append("&").append(ORIGINATOR_PARAM).append("=").append(ClientInfo.getOriginator());
    
        // wb=1 is added only for non-default branding.
        if (!getSession().getBranding().isDefault()) {
            urlbuilder.append("&").append(WB_PARAM).append("=").append("1");
        }
        // The key is always added, but its value only while the flag is true; otherwise the
        // parameter is sent empty, as with isMaster and context below.
        urlbuilder.append("&").append(IBK_TYPE_PARAM).append("=");
        if (!isJxAllowed) {
            urlbuilder.append(LaunchSettings.isProEdition() ? PRO_VALUE : LITE_VALUE);
        }
        urlbuilder.append("&").append(IS_MASTER_PARAM).append("=");
        if (!isJxAllowed) {
            urlbuilder.append(getSession().getAccount().isMaster() ? "1" : "0");
        }
        urlbuilder.append("&").append("context").append("=");
        if (!isJxAllowed) {
            // Example: a pro edition and a master account in an app session give
            // ibkType=PRO&isMaster=1&context=APP.
            urlbuilder.append(getSession().getFeatures().isAppContext() || getSession().isAppSession()
                    ? APP_VALUE
                    : OPENWEB_VALUE);
        }
        return urlbuilder.toString();
    }
}
