/*
 * Hosts a JavaFX WebView inside a Swing panel, through a JFXPanel, and renders the vendor-model
 * web app from supplied HTML content. The constructor registers the panel with the processor and
 * posts WebView creation to the JavaFX thread, so engine stays null until that task runs. Loads
 * and sends are therefore also posted with Platform.runLater, and they skip quietly while engine
 * is null. Because runLater keeps submission order, a loadWebApp call made after construction runs
 * after createWebView. After each successful load, setupBridge puts a WebAppBridge at window.$app
 * and a ConsoleBridge at window.console. Static accessors give other package classes the engine
 * and JFXPanel.
 */
package feature.advisorsetup.models.vendormodel;

import feature.messages.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VendorModelWebAppPanel extends JPanel implements WebAppComponent {

    static Logger logger = LogManager.getLogger(VendorModelWebAppPanel.class);

    private static final String JSON_GLOBAL_NAME = "JSON";
    private static final String WINDOW_GLOBAL_NAME = "window";
    private static final String APP_BRIDGE_NAME = "$app";
    private static final String CONSOLE_NAME = "console";


    private ConsoleBridge consoleBridge;

    private WebAppBridge bridge;
    private WebEngine engine;
    private WebView webView;
    private final VendorModelWebAppNativeProcessor webApp;
    private final JFXPanel webPanel;
    private final String htmlContent;

    /**
     * Returns false before createWebView has run and while any load is in progress. For example,
     * during a reload the state is RUNNING, not SUCCEEDED.
     */
    private boolean isWebAppLoaded(){
        return engine==null?false:engine.getLoadWorker().getState() == Worker.State.SUCCEEDED;
    }

    public VendorModelWebAppPanel(VendorModelWebAppNativeProcessor webApp, String htmlContent){
        // The host panel is created before webApp is assigned. The processor then gets this panel
        // as its view.
        webPanel = new WebPanelHost(this);
        this.webApp = webApp;
        this.webApp.setPanel(this);
        this.htmlContent = htmlContent;
        buildLayout();
    }

    private void buildLayout() {
        initializeView();
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        add(webPanel, BorderLayout.CENTER);
    }

    @Override
    public void sendJson(org.json.h csvRecord){
        var json = csvRecord.toString();
        // Serialisation happens on the caller's thread, but delivery is posted to the JavaFX
        // thread, where the engine and bridge live.
        Platform.runLater(()-> sendToBridge(json));
    }

    @Override
    public void sendJsonAsync(org.json.h csvRecord) {
        sendJson(csvRecord);
    }

    @Override
    public void onReady(){}
    @Override
    public void onClose(){}
    @Override
    public void loadResource(String path, Function<InputStream, InputStream> transformation){}
    @Override
    public void onError(){}
    @Override
    public void loadWebApp(){
        // Loads the supplied HTML string, not the processor's URL.
        loadHtml(htmlContent);
    }
    private void loadAppUrl() {
        try {
            // Calls the engine directly, so it must run on the JavaFX thread after createWebView
            // has set engine.
            engine.load(webApp.getUrl().toExternalForm());
            logger.debug("web app is loaded to engine");
        } catch (MalformedURLException e1) {
            logger.error("Exception occurred",e1);
        }
    }

    private void initializeView() {
        // The flag is read on the calling thread before the JavaFX task is posted.
        var appendIntroSuffix = Messages.introSuffix.isEnabled();
        logger.info("VendorModelWebAppPanel: appendIntroSuffix={}", appendIntroSuffix);
        Platform.runLater(() -> {
            createWebView(appendIntroSuffix);
        });
    }

    // Exposes the Java bridge and console objects to the page's global scope
    private void setupBridge(){
        if (this.engine == null)
            return;
        var window = this.engine.executeScript(WINDOW_GLOBAL_NAME);
        var JSON = this.engine.executeScript(JSON_GLOBAL_NAME);
        if (window instanceof JSObject == false ) {
            logger.error("VendorModelWebAppPanel: Unexpected object came from JS");
        } else if (JSON instanceof JSObject == false ) {
            logger.error("VendorModelWebAppPanel: Unexpected object came from JS");
        } else {
            // Both bridge objects are created once and reused. Each new page window gets the same
            // instances.
            if (this.bridge == null || this.consoleBridge == null) {
                this.bridge = new WebAppBridge(this.webApp, (JSObject) JSON);
                this.consoleBridge = new ConsoleBridge();
            } else {
                logger.info("VendorModelWebAppPanel: bridge already created");
            }
            ((JSObject) window).setMember(APP_BRIDGE_NAME, this.bridge);
            ((JSObject) window).setMember(CONSOLE_NAME, this.consoleBridge);
            logger.info("VendorModelWebAppPanel: setup web app is done");
        }
    }


    void loadUrl(String path) {
        Platform.runLater(()->{
            loadUrlNow(path);
        });
    }

    void loadHtml(String htmlSource) {
        Platform.runLater(()->{
            loadHtmlNow(htmlSource);
        });
    }

    private void loadHtmlNow(String htmlSource){
        if(this.engine==null)
                return;
        this.engine.loadContent(htmlSource);
        logger.info("VendorModelWebAppPanel: web app is loaded with Html content");
    }

    private void loadUrlNow(String path){
        if(this.engine==null)
            return;
        this.engine.load(path);
        logger.info("VendorModelWebAppPanel: web app is loaded to engine: path="+path);
    }

    private void createWebView(boolean appendIntroSuffix) {
        try {
            // Keeps the JavaFX runtime alive after its last window closes, so a later dialog can
            // still create WebViews.
            Platform.setImplicitExit(false);
            webView = new WebView();
            if(appendIntroSuffix){
                webView.getProperties().put("window.location.search", "?i=y");
            }
            webView.setContextMenuEnabled(false);
            engine = webView.getEngine();
            var bgColor = Color.WHITE;
            // Converts AWT white to a JavaFX colour: alpha 255 / 255.0 gives 1.0, so the result is
            // rgb(255,255,255,1.0).
            var scene = new Scene(webView, javafx.scene.paint.Color.rgb(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), bgColor.getAlpha() / 255.0));
            engine.setJavaScriptEnabled(true);
            setupBridge();
            // Each load replaces the page window, so the bridge members are set again once it succeeds.
            engine.getLoadWorker().stateProperty().addListener((obs, oldState, newState) -> {
                if (newState == Worker.State.SUCCEEDED) {
                    setupBridge();
                }
            });

            // The scene is not set on webPanel here. It is handed to SceneLoadListener together
            // with this panel.
            engine.getLoadWorker().stateProperty().addListener(new SceneLoadListener(this, scene));
            engine.getLoadWorker().exceptionProperty().addListener(new ErrorListener(this));
            engine.documentProperty().addListener(new DocumentReadyListener(this, bgColor));
            engine.locationProperty().addListener(new LocationListener(this));
        }catch(Exception e1){
            // The fallback scene shows a plain message label. If the failure happened before
            // engine was assigned, later loads and sends find it null and do nothing.
            e1.printStackTrace();
            var bgColor = Color.WHITE;
            var contentPane = new BorderPane();
            contentPane.setCenter(new Label("Data is not available"));
            var scene = new Scene(contentPane, javafx.scene.paint.Color.rgb(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), bgColor.getAlpha() / 255.0));
            webPanel.setScene(scene);
        }
    }

    private void sendToBridge(String json) {
        // JSON that arrives before a load has succeeded is logged and discarded. It is not queued
        // for later delivery.
        if (isWebAppLoaded() ){
            logger.info("VendorModelWebAppPanel: sendToBridge: " + json);
            if(bridge != null)
                bridge.receive(json);
        }
        else{
            logger.error("VendorModelWebAppPanel: Error: sendToBridge: HTML not loaded yet; json=" + json);
        }
    }

    /**
     * Package-level static accessors reach the private engine and webPanel fields without exposing
     * them on the public API.
     */
    static WebEngine getEngine(VendorModelWebAppPanel panel) {
        return panel.engine;
    }

    static JFXPanel getWebPanel(VendorModelWebAppPanel panel) {
        return panel.webPanel;
    }

}
