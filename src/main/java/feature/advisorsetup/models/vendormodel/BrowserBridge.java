package feature.advisorsetup.models.vendormodel;

import com.teamdev.jxbrowser.js.JsObject;

import feature.webapp.WebAppHost;

import java.lang.reflect.Method;

/**
 * The bridge between the vendor model web app shown in the embedded browser panel and the native
 * side: events are serialized and parsed with the page's JSON object.
 * <p>
 * Script functions are invoked through the browser library's {@code JsObject.call(String,
 * Object...)}, looked up when first needed, so the bridge builds against the library's stand-in,
 * which runs no scripts; there every call yields null and nothing is delivered.
 */
public class BrowserBridge extends VendorModelWebAppJsBridge<JsObject> {

    private static volatile Method callMethod;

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

    /** Calls the script object's function with the arguments; null when the library cannot call scripts. */
    private static Object call(JsObject target, String function, Object... args) {
        Method method = callMethod;
        try {
            if (method == null) {
                method = JsObject.class.getMethod("call", String.class, Object[].class);
                callMethod = method;
            }
            return method.invoke(target, function, args);
        } catch (NoSuchMethodException e) {
            VendorModelWebAppNativeProcessor.getLogger().warn("BrowserBridge: the browser library runs no scripts; {} not called", function);
            return null;
        } catch (ReflectiveOperationException e) {
            VendorModelWebAppNativeProcessor.getLogger().error("BrowserBridge: calling " + function + " failed", e);
            return null;
        }
    }
}
