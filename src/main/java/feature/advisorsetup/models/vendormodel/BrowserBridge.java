package feature.advisorsetup.models.vendormodel;

import com.teamdev.jxbrowser.js.JsObject;

import feature.webapp.WebAppHost;

/**
 * The bridge between the vendor model web app shown in the embedded browser panel and the native
 * side: events are serialized and parsed with the page's JSON object.
 */
public class BrowserBridge extends VendorModelWebAppJsBridge<JsObject> {

    /**
     * @param webApp the native side the page's events go to
     * @param json the page's global JSON object
     */
    public BrowserBridge(WebAppHost webApp, JsObject json) {
        super(webApp, json);
    }

    @Override
    protected String serialize(JsObject jsEvent) {
        Object text = call(getJsObject(), STRINGIFY, jsEvent);
        return text instanceof String ? (String) text : null;
    }

    /** Calls the listener function with the parsed message. */
    @Override
    protected void deliverToListener(JsObject listener, String jsonEvent) {
        Object event = call(getJsObject(), PARSE, jsonEvent);
        call(listener, "call", listener, event);
    }

    /** Calls the script object's function with the arguments. */
    private static Object call(JsObject target, String function, Object... args) {
        return target.call(function, args);
    }
}
