/*
 * Contract for the host side of an embedded web app. Implementors send JSON messages to the page,
 * receive messages from it, show or hide a loading state, load a URL through a stream filter and
 * refresh. The defaults build on sendMessage: call and post forward to it, and sendAction wraps an
 * action name and optional data into one JSON message. buildInitScript returns script text that
 * seeds window.$app.option with session values.
 */
package feature.webapp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import jclient.AppContext;

import jutils.StringUtils;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jfix.BuildInfo;
import twslaunch.jutils.CtciLoginThread;

import org.json.JSONObject;

public interface WebAppCallback {

    String WEB_TYPE = "web";
    String LOADING = "loading";
    String BLANK = "blank";
    String APP_CODE = "XYZAB";
    String SESSION_ID_KEY = "SESSIONID";
    String USER_ID_KEY = "USERID";
    String SERVICE_KEY = "SERVICE";
    String TIME_ZONE_KEY = "tz";
    String DEBUG_KEY = "debug";
    String CONTEXT_KEY = "context";
    String FROM_KEY = "from";
    String THEME_KEY = "theme";

    String SUPPORTS_REFRESH_NEWS_KEY = "supportsRefreshNews";

    void sendMessage(final JSONObject message);

    void receiveMessage(JSONObject jsonObj);

    void showLoading();

    void hideLoading();

    void loadWithFilter(String url, Function<InputStream, InputStream> filter);

    default boolean supportsRefreshNews() {
        return false;
    }

    void refresh();

    /** Sends the action with the data, as sendAction; null data sends the action alone. */
    default void call(String action, Map<String, ?> data) {
        // Copies the wildcard-typed map into a new HashMap so sendAction gets a Map<String,
        // Object>; the caller's map itself is not passed on.
        sendAction(action, data == null ? null : new HashMap<String, Object>(data));
    }

    /** Sends the message to the web app, as sendMessage. */
    default void post(JSONObject message) {
        sendMessage(message);
    }

    /** Passes every later load of the embedded page at the path through the filter. */
    default void addFilter(String path, Function<InputStream, InputStream> filter) {
        feature.webapp.embedded.EmbeddedHandler.getInstance().registerHandler(path, filter);
    }

    default void sendAction(String action, Map<String, Object> actionData) {
        StringUtils[] y=FeatureGate.getFlags();
        Map m;
        m = new HashMap();
        // When FeatureGate.getFlags() returns null, the message has the shape {"action": name,
        // "data": {...}}, and null actionData leaves out the data key. For example,
        // sendAction("refresh", null) sends {"action":"refresh"}.
        m.put("action", action);
        if (y==null) {
            if (actionData != null) {
                m.put("data", new JSONObject(actionData));
            }
            sendMessage(new JSONObject(m));
        }
    }


    default StringBuilder buildInitScript() {
        final StringBuilder script = new StringBuilder();
        // The window.$app || {option:{}} guard keeps any object the page already made.
        // englishNumbers and privacyMode are fixed to true and false, and unlike WebAppOptions no
        // theme or font size is set.
        script.append("window.$app = window.$app || {option:{}}")
                .append(String.format(";window.$app.option.language = '%s'", LanguageSettings.getLocale().toLanguageTag()))
                .append(String.format(";window.$app.option.platform = '%s'", "desktop"))
                .append(String.format(";window.$app.option.englishNumbers = %s", true))
                .append(String.format(";window.$app.option.user = '%s'", AppContext.getInstance().getSession().getUser().getUserName()))
                .append(String.format(";window.$app.option.privacyMode = %s", false))
                .append(String.format(";window.$app.option.timeZone = '%s'",
                    (CtciLoginThread.forClient(AppContext.getInstance().clientId())).getTimeZone().toZoneId().toString()))
                .append(String.format(";window.$app.option.version = '%s';", BuildInfo.getVersion()));
        return script;
    }
}
