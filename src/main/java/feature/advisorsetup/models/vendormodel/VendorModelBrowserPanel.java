/*
 * Renders the vendor-model web app in an offscreen FeatureGate browser and exposes a BrowserBridge
 * to the page as window.$app. The bridge is injected from an InjectJsCallback, chained ahead of
 * any callback already registered, and again from onFrameLoaded. A synchronized null check makes
 * sure only one bridge is ever built. Navigation is limited to a single page name. Outgoing JSON
 * goes straight to the bridge and is dropped while the bridge is absent or the browser is closed.
 */
package feature.advisorsetup.models.vendormodel;

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VendorModelBrowserPanel extends FeatureGate implements WebAppComponent {
    private static final Logger logger = LogManager.getLogger(VendorModelBrowserPanel.class);

    @Override
    protected FontType getFontType() {
        return FontType.MOSAIC;
    }

    @Override
    protected boolean isJsEnabled() {
        return false;
    }

    @Override
    protected boolean isOffscreen() {
        return true;
    }

    private BrowserBridge bridge;

    public VendorModelBrowserPanel(WebAppHost host, WrappedObject baseApp){
        super(host, baseApp.getValue());
        // Captures whatever InjectJsCallback was registered before, so that the new callback can
        // delegate to it instead of discarding it.
        Optional<InjectJsCallback> injectJsBase = holdingsExpiriesKey.get(InjectJsCallback.class);
        // Injects the bridge first, then defers to any previously registered callback
        InjectJsCallback injectJs = (cb) -> {
            injectBridge(cb.frame());
            return injectJsBase.map(base -> base.on(cb)).orElse(InjectJsCallback.Response.proceed());
        };

        holdingsExpiriesKey.set(InjectJsCallback.class, injectJs);
    }

    @Override
    protected void onFrameLoaded(Frame frame) {
        super.onFrameLoaded(frame);
        injectBridge(frame);
    }

    /**
     * Both the inject callback and onFrameLoaded can reach this, so it is synchronized. After the
     * first bridge is set, later calls return at once, and a later frame or reload does not get
     * $app assigned again.
     */
    private synchronized void injectBridge(Frame frame){
        if(bridge != null)
            return;
        JsObject window = (JsObject) frame.executeJavaScript("window");
        JsObject JSON = (JsObject) frame.executeJavaScript("JSON");
        bridge = new BrowserBridge(host, JSON);
        window.putProperty("$app", bridge);
    }

    @Override
    protected StartNavigationCallback.Response onStartNavigation(StartNavigationCallback.Params params){
        // A URL such as ".../VendorModelsHtmt.htmt" proceeds through the superclass.
        // "...VendorModelsHtmt.htmt?x=1" fails endsWith and is ignored with a warning.
        if(params.url().endsWith("VendorModelsHtmt.htmt"))
            return super.onStartNavigation(params);
        else {
            logger.warn("Ignoring navigation to {}", params.url());
            return StartNavigationCallback.Response.ignore();
        }
    }

    @Override
    public void loadWebApp() {
        try {
            loadUrl(host.getUrl().toExternalForm());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendJson(org.json.h csvRecord) {
        var json = csvRecord.toString();
        // Messages are dropped silently when the browser is closed or before the first bridge
        // injection. They are not queued.
        if (holdingsExpiriesKey.isClosed())
            return;
        if (bridge == null)
            return;
        bridge.receive(json);
    }

    @Override
    public void sendJsonAsync(org.json.h csvRecord) {
        logger.warn("Send to webapp async not implemented - using blocking variant");
        sendJson(csvRecord);
    }
}
