package feature.webviewframe;

import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

/**
 * Web panel made when the feature gate finds the embedded browser engine. It keeps the engine
 * handle the gate passed in and shows the tab's page the same way the JavaFX panel does.
 */
class EngineWebViewPanel extends WebViewJavaFxPanel {
    private final WrappedObject engine;

    EngineWebViewPanel(WebAppHost host, WebViewTabable tabable, WrappedObject engine) {
        super(host, tabable);
        this.engine = engine;
    }

    /** The browser engine handle given by the feature gate. */
    WrappedObject getEngine() {
        return engine;
    }
}
