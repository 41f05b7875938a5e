package feature.advisorsetup.models.vendormodel;

import feature.webapp.WebAppHost;

import netscape.javascript.JSObject;

/**
 * The bridge between the vendor model web app shown in a JavaFX web view and the native side:
 * events are serialized and parsed with the page's JSON object.
 */
public class WebAppBridge extends VendorModelWebAppJsBridge<JSObject> {

    /**
     * @param webApp the native side the page's events go to
     * @param json the page's global JSON object
     */
    public WebAppBridge(WebAppHost webApp, JSObject json) {
        super(webApp, json);
    }

    @Override
    protected String serialize(JSObject jsEvent) {
        Object text = getJsObject().call(STRINGIFY, jsEvent);
        return text instanceof String ? (String) text : null;
    }

    /** Calls the listener function with the parsed message. */
    @Override
    protected void deliverToListener(JSObject listener, String jsonEvent) {
        Object event = getJsObject().call(PARSE, jsonEvent);
        listener.call("call", listener, event);
    }
}
