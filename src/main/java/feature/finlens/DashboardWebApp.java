package feature.finlens;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WebLinkOpener;
import feature.webapp.WebPanel;

import jalrotor.def.AccountSpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.feature.configure.language.LanguageSettings;

/**
 * The dashboard web app of a tile: the page address for the signed-in user and account, and the
 * actions the page posts back.
 */
public class DashboardWebApp implements WebAppHost {
    private static final Logger LOG = LogManager.getLogger(DashboardWebApp.class);

    private final PositionEntry host;
    private AccountSpec account;
    private Properties properties;
    private WebAppCallback callback;

    public DashboardWebApp(PositionEntry host) {
        this.host = host;
    }

    /** The account the page shows; null before one is set. */
    public AccountSpec getAccount() {
        return account;
    }

    public void setAccount(AccountSpec account) {
        this.account = account;
    }

    /** The sign-in properties of the page: its action address and the user. */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        this.callback = callback;
    }

    public WebAppCallback getCallback() {
        return callback;
    }

    /** Pages opened from the dashboard open as links do; other actions are only logged. */
    @Override
    public void sendMessage(JSONObject message) {
        String action = message.optString("action", "");
        if ("url-open".equals(action)) {
            JSONObject data = message.optJSONObject("data");
            String url = data == null ? null : data.optString("url", null);
            if (url != null) {
                WebLinkOpener.openUrl(url, host.getTileContent());
            }
            return;
        }
        LOG.debug("dashboard action not handled: {}", action);
    }

    /** The dashboard address with the sign-in action, the user, theme, language and account. */
    @Override
    public URL getUrl() throws MalformedURLException {
        StringBuilder sb = TaxOptimizerLinks.createUrlBuilder(ClientType.DESKTOP, TaxOptimizerLinks.getDefaultPath())
                .append("?XYZAB=").append(URLEncoder.encode(property("XYZAB_WEB_APP_ACTION"), StandardCharsets.UTF_8))
                .append("&USERID=").append(URLEncoder.encode(property("USERID"), StandardCharsets.UTF_8))
                .append("&theme=").append(WebPanel.getThemeName())
                .append("&lang=").append(LanguageSettings.getLocale().toLanguageTag());
        if (!AccountSpec.isEmpty(account)) {
            sb.append("&account=").append(account.getAccountId());
        }
        return new URL(sb.toString());
    }

    private String property(String key) {
        return properties == null ? "" : properties.getProperty(key, "");
    }
}
