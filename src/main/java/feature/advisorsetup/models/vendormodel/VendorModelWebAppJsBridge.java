package feature.advisorsetup.models.vendormodel;

import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import mivalia.DontObfuscateMethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.webapp.WebAppHost;

/**
 * This class is the bridge for connecting Native Java Code with WebApp Client JavaScript Code.
 * <p>
 * JavaScript sends events to the native side with {@code send}, registers listeners with
 * {@code addListener}/{@code removeListener}/{@code clearListeners}, and messages passed to
 * {@code receive} are delivered to all registered listeners.
 * @param <T_JSObject> Type of the JavaScript Objects that need to be bridged.
 */
public abstract class VendorModelWebAppJsBridge<T_JSObject> {
    /**
     * Listeners live in a CopyOnWriteArraySet, so adding the same listener twice has no effect
     * (equality follows the listener's equals). Delivery in receive walks a snapshot, so a
     * listener added or removed during delivery neither throws nor changes the current pass.
     */
    private static Logger logger = LogManager.getLogger(VendorModelWebAppJsBridge.class);
    protected static final String RECEIVE = "receive";
    protected static final String STRINGIFY = "stringify";
    protected static final String PARSE = "parse";
    private final WebAppHost webApp;
    private final T_JSObject jsObject;
    private final Set<T_JSObject> listeners;

    /**
     * @return The Bridged JavaScript Object.
     */
    protected T_JSObject getJsObject() { return jsObject; }
    
    /**
     * Creates the JavaScript Bridge object.
     * @param webApp WebApp Native object.
     * @param jsObject JavaScript Object.
     */
    public VendorModelWebAppJsBridge(WebAppHost webApp, T_JSObject jsObject) {
        this.webApp = webApp;
        this.jsObject = jsObject;
        this.listeners = new CopyOnWriteArraySet<>();
    }
    
    /**
     * Serializes a JavaScript Object into a JSON String.
     * @param jsEvent JavaScript Object to be serialized.
     * @return JSON String.
     */
    protected abstract String serialize(T_JSObject jsEvent);

    /**
     * Passes a JSON String to a JavaScript Listener.
     * @param listener JavaScript Listener.
     * @param jsonEvent JSON String.
     */
    protected abstract void deliverToListener(T_JSObject listener, String jsonEvent);
    
    //
    // Called from within JavaScript.
    //
    
    /**
     * Serializes an event received from JavaScript and passes it, parsed as JSON, to the WebApp host.
     * @param jsEvent JavaScript event to serialize.
     */
    @JsAccessible @DontObfuscateMethod
    public void send(T_JSObject jsEvent) {
        final String json = serialize(jsEvent);
        // If serialize yields null, nothing reaches the host; the event is only logged.
        if (json == null) {
            logger.error("VendorModelWebAppJSBridge: received NULL from WebApp");
            return;
        }
        logger.info("VendorModelWebAppJSBridge: receivedFromWebApp: "+json);
        // parseJson returns null for text that is not a JSON object, and that null is handed to
        // the host unchanged.
        webApp.sendMessage(VendorModelWebAppNativeProcessor.parseJson(json));
    }
    
    /**
     * Delivers a JSON message to all registered JavaScript Listener(s).
     * @param json This is the message in JSON format.
     */
    @JsAccessible @DontObfuscateMethod
    public void receive(String json) {
        logger.info("VendorModelWebAppJSBridge: sendToWebApp: "+json);
        logger.info("VendorModelWebAppJSBridge: Num listeners from WebApp: "+listeners.size());
        // With no listeners registered, the message is logged and then dropped.
        for (T_JSObject listener : listeners) {
            deliverToListener(listener, json);
        }
    }

    /**
     * JavaScript adds a VendorModel WebApp listener.
     * @param listener to be added.
     */
    @JsAccessible @DontObfuscateMethod
    public void addListener(T_JSObject listener) {
        listeners.add(listener);
        logger.info("VendorModelWebAppJSBridge: addListener: " + listener);
    }

    /**
     * JavaScript removes a VendorModel WebApp listener.
     * @param listener to be removed.
     */
    @JsAccessible @DontObfuscateMethod
    public void removeListener(T_JSObject listener) {
        listeners.remove(listener);
        logger.info("VendorModelWebAppJSBridge: removeListener: " + listener);
    }

    /**
     * JavaScript clears the listener list.
     */
    @JsAccessible @DontObfuscateMethod
    public void clearListeners() {
        // After clearing, receive delivers nothing until JavaScript adds a listener again.
        listeners.clear();
        logger.info("VendorModelWebAppJSBridge: clear listeners");
    }
}
