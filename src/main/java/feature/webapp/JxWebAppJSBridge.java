/*
 * Object handed to page scripts in JxBrowser. Scripts push JSON text to the host through
 * sendToTWS, route their console output into the application log and read the options snapshot.
 * Incoming text goes through parseJson. When FeatureGate.getFlags() returns null, a parse failure
 * is logged and nothing is sent to the host. The listener set holds the JSON objects that scripts
 * add and remove.
 */
package feature.webapp;

import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

import mivalia.DontObfuscateMethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@JsAccessible
public class JxWebAppJSBridge {
    private static final Logger LOGGER = LogManager.getLogger(JxWebAppJSBridge.class);

    private final WebAppHost host;

    private Set<JSONObject> listeners = new HashSet<>();

    /**
     * Public and script-accessible, so pages read settings as a field of the bridge; it is built
     * once with the bridge.
     */
    @JsAccessible
    public JxWebAppJSBridge$Option options;

    public JxWebAppJSBridge(final WebAppHost host) {
        this.host = host;
        this.options = new JxWebAppJSBridge$Option();
    }

    @JsAccessible
    @DontObfuscateMethod
    public void addListener(final JSONObject listener) {
        listeners.add(listener);
    }

    @JsAccessible
    @DontObfuscateMethod
    public void removeListener(final JSONObject listener) {
        listeners.remove(listener);
    }

    @JsAccessible
    @DontObfuscateMethod
    public void clearListeners() {
        listeners.clear();
    }

    @JsAccessible
    @DontObfuscateMethod
    public void sendToTWS(String json) {
        StringUtils[] y=FeatureGate.getFlags();
        final JSONObject record = parseJson(json);
        if (y==null) {
            if (record == null) {
                return;
            }

            // Passes the parsed object to the host, whose sendMessage overloads decide the
            // handling.
            host.sendMessage(record);
        }

        LOGGER.debug("WebAppJSBridge: SendToTWS: {}", record.toString());
    }

    private JSONObject parseJson(final String json) {
        // A null return signals a parse failure; only the exception message is logged, not the
        // stack trace.
        JSONObject record = null;
        try {
            record = new JSONObject(json);
        } catch (final JSONException e) {
            LOGGER.error("Could not parse JSON from javascript: {}",
                    e.getMessage());
        }
        return record;
    }

    @JsAccessible
    @DontObfuscateMethod
    public void webConsoleInfo(String message) {
        LOGGER.info("web console: {}", message);
    }

    @JsAccessible
    @DontObfuscateMethod
    public void webConsoleDebug(String message) {
        LOGGER.info("web console: {}", message);
    }

    @JsAccessible
    @DontObfuscateMethod
    public void webConsoleWarning(String message) {
        LOGGER.warn("web console: {}", message);
    }

    @JsAccessible
    @DontObfuscateMethod
    public void webConsoleError(String message) {
        LOGGER.error("web console: {}", message);
    }
}
