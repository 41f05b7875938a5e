/*
 * Page-script bridge of the same shape as the JxBrowser one, without the script-access
 * annotations. When FeatureGate.getFlags() returns null, JSON text from the page goes through
 * parseJson to the host's sendMessage. Console messages from the page go to the application log. A
 * WebAppOptions snapshot is built together with the bridge. Listener objects registered by the
 * page are kept in a set.
 */
package feature.webapp;

import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

import mivalia.DontObfuscateMethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppJSBridge {
    private static final Logger LOGGER = LogManager.getLogger(WebAppJSBridge.class);

    private final WebAppHost host;

    private Set<JSONObject> listeners = new HashSet<>();

    /**
     * Public so the page reads settings directly; it is created once in the constructor and never
     * rebuilt here.
     */
    public WebAppOptions options;

    public WebAppJSBridge(final WebAppHost host) {
        this.host = host;
        this.options = new WebAppOptions();
    }

    @DontObfuscateMethod
    public void addListener(final JSONObject listener) {
        listeners.add(listener);
    }

    @DontObfuscateMethod
    public void removeListener(final JSONObject listener) {
        listeners.remove(listener);
    }

    @DontObfuscateMethod
    public void clearListeners() {
        listeners.clear();
    }

    @DontObfuscateMethod
    public void sendToTWS(String json) {
        StringUtils[] y=FeatureGate.getFlags();

        final JSONObject record = parseJson(json);
        if (y==null) {
            if (record == null) {
                return;
            }

            host.sendMessage(record);
        }

        LOGGER.debug("WebAppJSBridge: SendToTWS: {}", record.toString());
    }

    private JSONObject parseJson(final String json) {
        // Returns null when the text isn't valid JSON, after logging only the exception message;
        // when FeatureGate.getFlags() returns null, sendToTWS then sends nothing.
        JSONObject record = null;
        try {
            record = new JSONObject(json);
        } catch (final JSONException e) {
            LOGGER.error("Could not parse JSON from javascript: {}", e.getMessage());
        }
        return record;
    }

    @DontObfuscateMethod
    public void webConsoleInfo(String message) {
        LOGGER.info("web console: {}", message);
    }

    @DontObfuscateMethod
    public void webConsoleDebug(String message) {
        LOGGER.info("web console: {}", message);
    }

    @DontObfuscateMethod
    public void webConsoleWarning(String message) {
        LOGGER.warn("web console: {}", message);
    }

    @DontObfuscateMethod
    public void webConsoleError(String message) {
        LOGGER.error("web console: {}", message);
    }
}
