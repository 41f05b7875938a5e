/*
 * Embeds a JavaFX WebView in Swing and links the page to the native host.
 */
package feature.webapp;

import com.sun.javafx.webkit.Accessor;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.messages.Messages;
import feature.rss.betternews.BetterNewsDispatcher;
import feature.ssoserver.SsoAction;
import feature.webapp.embedded.EmbeddedHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.InputStream;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.naming.NameNotFoundException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import jfix.FixLogon;

import veldaren.plaf.ThemeManager;
import veldaren.sidecar.SidecarDialog;

import jutils.StringUtils;

import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.jxlayer.JXLayer;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventTarget;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;

/**
 * Swing panel that hosts a JavaFX WebEngine inside a JXLayer, with an optional header above it.
 * The engine is driven on the JavaFX thread through Platform.runLater, and Swing layout work is
 * handed back with invokeLater. Once a page loads, setupWebApp installs a WebAppJSBridge as
 * window.app, redirects the console to it, applies options through refresh and then marks the
 * panel ready. Messages from the host go to the page through sendMessage. hideLoading measures the
 * page content so that the enclosing window can be resized to fit it.
 */
@Deprecated
public class WebPanel extends JPanel implements WebAppCallback {

    private static final Logger logger = LogManager.getLogger(WebPanel.class);
    private static final String CLICK_EVENT = "click";
    private static final int PREFERRED_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 450;
    private static final String OFFSET_WIDTH_PROP = "offsetWidth";
    private static final String OFFSET_HEIGHT_PROP = "offsetHeight";
    private static final String SCROLL_HEIGHT_PROP = "scrollHeight";
    private static final String WINDOW_PROP = "window";
    private static final String APP_NAME = "app";
    /**
     * Filled with a CSS color by toHtml to produce an empty page in that background color.
     */
    private static final String HTML_TEMPLATE = "<html><body style=\"background-color: %s\"></body></html>";
    /**
     * Defines window.sendToNativeApp for the page, which serializes a message to JSON and passes
     * it to the bridge that setupWebApp installs as window.app.
     */
    private static final String SEND_TO_NATIVE_SCRIPT = "window.sendToNativeApp=function(msg) { app.sendToTWS(JSON.stringify(msg)); }";
    private static final String SEND_TO_WEB_FORMAT = "window.sendToWebApp(%s);";

    protected final JFXPanel jfxPanel = new SafeJFXPanel(this);
    protected WebEngine engine;
    protected WebView webView;
    protected WebAppJSBridge bridge;
    protected final WebAppHost host;
    protected Dimension preferredSize;
    /**
     * Scheme handlers registered through loadWithFilter are added to this shared EmbeddedHandler
     * instance.
     */
    protected EmbeddedHandler resources = EmbeddedHandler.getInstance();

    /**
     * Used to figure out if the web application is ready
     */
    private boolean ready;

    /**
     * Taken from the BASE.background UI key when the panel is built; it can be replaced later
     * through setBackgroundColor.
     */
    private Color background = UIManager.getColor("BASE.background");
    private Runnable readyCallback;

    /**
     * The layer is created from jfxPanel and WebLayerUI, and buildLayout places it in the center
     * of the panel.
     */
    protected final JXLayer<JFXPanel> layer = new JXLayer<>(jfxPanel, new WebLayerUI(this));

    public WebAppHost getHost() {
        return host;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public Runnable getReadyCallback() {
        return readyCallback;
    }

    public Color getBackgroundColor() {
        return background;
    }

    protected boolean hasHeader(){
        return true;
    }

    protected boolean shouldSendFontSize(){
        return false;
    }

    /** Whether option scripts are sent to the page at all; subclasses enable it. */
    protected boolean shouldSendOption(){
        return false;
    }

    /** The option script the page starts from; refresh appends the theme and font size. */
    protected StringBuilder buildOptionScript(){
        return buildInitScript();
    }

    protected boolean shouldSendTheme(){
        return false;
    }

    protected int getDefaultFontSize(){
        return 14;
    }

    public void setReadyCallback(Runnable readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void setBackgroundColor(Color c){
        background = c;
    }

    public WebPanel(WebAppHost host){
        this.host = host;
        this.host.setCallback(this);
        buildLayout();
    }

    public void buildLayout(){
        initFx();
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("BASE.background"));
        if (hasHeader()) {
            add(createHeader(Tags.WEB_PANEL_HEADER), BorderLayout.NORTH);
        }
        add(layer, BorderLayout.CENTER);
    }

    public void initFx(){
        // The engine is set up later on the JavaFX thread, so the methods below that use it check
        // for null first.
        Platform.runLater(new WebEngineLoadTask(this));
    }

    protected String toHtml(Color color){
        return String.format(HTML_TEMPLATE, ColorTools.toCss(color));
    }

    /** An empty page in the color, the same as toHtml. */
    protected String blankContent(Color color) {
        return toHtml(color);
    }

    @Override
    public void refresh() {
        // Nothing is sent unless both option sending and theme sending are enabled; with the
        // defaults here neither is.
        if (!shouldSendOption()) return;
        if (!shouldSendTheme()) return;
        // The theme is appended as a statement after the option script, for example
        // ;window.$app.option.theme = 'x' when the theme id is x.
        StringBuilder sb = buildOptionScript().append(String.format(";window.$app.option.theme = '%s'", getTheme()));
        if (shouldSendFontSize()) {
            // With the default size this appends ;window.$app.option.fontSize = '14'.
            sb.append(String.format(";window.$app.option.fontSize = '%s'", getDefaultFontSize()));
        }
        runScript(sb.toString());
    }

    protected String getTheme(){
        return ThemeManager.themeId();
    }

    /** Whether setupWebApp runs once a page has loaded; subclasses may limit it. */
    public boolean isSetupEnabled() {
        return engine != null;
    }

    public void setupWebApp() {
        // WebEngine must be used on the JavaFX thread, so this method is meant to run there once a
        // page has loaded.
        Object jsObject = engine.executeScript("window");
        if (!(jsObject instanceof JSObject)) {
            logger.error("Unexpected object came from JS");
            return;
        }
        JSObject window = (JSObject) jsObject;
        bridge = new WebAppJSBridge(host);
        // The bridge has to be set as window.app here, because the scripts below forward calls to
        // app.sendToTWS and to app.webConsole methods.
        window.setMember(APP_NAME, bridge);
        engine.executeScript(SEND_TO_NATIVE_SCRIPT);
        engine.executeScript("console.log=function(msg) { app.webConsoleInfo(msg) }");
        engine.executeScript("console.debug=function(msg) { app.webConsoleDebug(msg) }");
        engine.executeScript("console.info=function(msg) { app.webConsoleInfo(msg) }");
        engine.executeScript("console.warn=function(msg) { app.webConsoleWarning(msg) }");
        engine.executeScript("console.error=function(msg) { app.webConsoleError(msg) }");
        // Test builds also get window.nativeConsole.log, which logs at debug level.
        if (FixLogon.isTestBuild()) {
            engine.executeScript("window.nativeConsole = {}");
            engine.executeScript("window.nativeConsole.log=function(msg) { app.webConsoleDebug(msg) }");
        }

        // Hosts that handle font settings receive the current font before refresh sends the
        // options to the page.
        if (host instanceof BetterNewsDispatcher) {
            BetterNewsDispatcher d = (BetterNewsDispatcher) host;
            d.setFontSize(FontType.NEWS.font().getSize());
        }

        if (host instanceof WebAppDisplayListener) {
            WebAppDisplayListener d = (WebAppDisplayListener) host;
            d.setFont(getFontType().font());
            d.setFontSize(getFontType().font().getSize());
        }

        refresh();
        // Ready is set only after the options have been applied, so the ready callback sees a
        // fully set up page.
        ready = true;
        if (readyCallback != null) readyCallback.run();
        logger.debug("WebPanel: setup web app is done");
    }

    @Override
    public void sendMessage(org.json.JSONObject data) {
        // The message is posted as a WebAppScriptTask on the JavaFX thread, so this can be called
        // from any thread.
        Platform.runLater(new WebAppScriptTask(this, data));
    }

    public String getCurrentUrl() {
        if (engine == null) {
            return null;
        }
        return engine.getLocation();
    }

    @Override
    public void showLoading() {
        // Once loading starts, click listeners are attached to the page's links on the JavaFX
        // thread.
        Platform.runLater(this::attachClickListeners);
    }

    @Override
    public void hideLoading() {
        // The content is measured on the JavaFX thread, and the window is then resized on the
        // Swing thread.
        Platform.runLater(this::refreshContentSize);
    }

    /**
     * Reads window[element] from the page and returns its offsetWidth and scrollHeight, for
     * example 380 and 612 give Dimension(380, 612). Returns null if either object is not a
     * JSObject or if either value is not a Number. It must run on the JavaFX thread.
     */
    public Dimension getElementSize(String element){
        Dimension size = null;

        Object window = engine.executeScript(WINDOW_PROP);
        if(!(window instanceof JSObject)){
            return size;
        }
        Object jsObject = ((JSObject) window).getMember(element);
        if(!(jsObject instanceof JSObject)){
            return size;
        }
        JSObject jsDialog = (JSObject) jsObject;
        jsDialog.getMember("border");
        jsDialog.getMember("clientTop");
        Object width = jsDialog.getMember(OFFSET_WIDTH_PROP);
        jsDialog.getMember(OFFSET_HEIGHT_PROP);
        Object height = jsDialog.getMember(SCROLL_HEIGHT_PROP);
        if(width instanceof Number && height instanceof Number){
            size = new Dimension(((Number) width).intValue(), ((Number) height).intValue());
        }
        return size;
    }

    public void openExternal(String url) {
        try {
            ((WebBrowserAction)ClientContext.getInstance().getServiceRegistry().lookup("WebBrowserMgr")).open(url, true);
        } catch (NameNotFoundException e) {
            logger.error("Exception occurred", e);
        }
    }

    public void routeUrl(String url){
        // Links that are not SSO links open in the external browser. SSO links that no handler
        // accepts show the SSO_NOT_HANDLED message instead of opening.
        if (!SsoAction.isSsoUrl(url)) {
            openExternal(url);
            return;
        }
        if (SsoAction.tryHandle(url)) return;
        Messages.SSO_NOT_HANDLED.show();
    }

    /** Calls the page's function with the arguments as one JSON object. */
    public void invoke(String function, java.util.Map<String, ?> arguments) {
        // For example, invoke("setMode", {mode: "x"}) runs window.setMode({"mode":"x"});.
        runScript(String.format("window.%s(%s);", function, new org.json.JSONObject(arguments)));
    }

    /**
     * Errors are only logged and never thrown, and a script runs only when the engine exists and
     * window resolves to a JSObject.
     */
    public void runScript(String script) {
        if (engine != null) {
            Object jsObject = engine.executeScript(WINDOW_PROP);
            if (jsObject instanceof JSObject) {
                if (engine != null) {
                    try {
                        logger.debug("running [" + script + "]");
                        engine.executeScript(script);
                    } catch (Exception e) {
                        logger.error("feature.webapp.WebPanel: Could not execute javascript: " + e.getMessage());
                        logger.error("couldn't execute " + script);
                    }
                }
            } else{
                logger.error("Unexpected window object came from JS");
            }
        } else{
            logger.error("engine is null when executing "+script);
        }
    }


    protected void sendFontSize(int size){
        if (!shouldSendOption()) {
            logger.error("WebPanel: sendOption is not enabled. Please enable shouldSendOption to change font");
            return;
        }
        // Unlike refresh, this sets the size without the window. prefix and without sending the
        // option script.
        runScript(String.format("$app.option.fontSize = '%s'", size));
    }

    /**
     * Used to build size
     */
    public FontType getFontType(){
        return FontType.MOSAIC;
    }

    /**
     * Used to build size
     */
    public int getPreferredWidth(){
        // 400 is scaled by the font returned from getFontType, so subclasses that change the font
        // also change the width.
        return FontRegistry.scale(PREFERRED_WIDTH, getFontType().font());
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is the content height measured by refreshContentSize, or 450 scaled by the
        // MOSAIC font until a measurement succeeds.
        Dimension size = new Dimension(getPreferredWidth(), preferredSize != null? preferredSize.height: FontRegistry.scale(DEFAULT_HEIGHT, FontType.MOSAIC.font()));
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        // This uses JComponent's layout-based preferred size, not the override above, and
        // getMinimumSize does the same.
        return super.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return super.getPreferredSize();
    }

    @Override
    public void loadWithFilter(String scheme, Function<InputStream, InputStream> mapper) {
        resources.registerHandler(scheme, mapper);
    }

    @Override
    public void receiveMessage(org.json.JSONObject data) {
        sendMessage(data);
    }

    public static String getThemeName(){
        // Returns dark for a dark theme and light for every other theme.
        return ThemeManager.current().isDark() ? "dark": "light";
    }

    public static Component createHeader(Tag tag){
        // A 5x5 invisible area carries the tooltip, and the glue in front of it pushes it to the
        // right edge of the header.
        JComponent comp = (JComponent) Box.createRigidArea(new Dimension(5,5));
        comp.setToolTipText(tag.text());
        return ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{Box.createHorizontalGlue(), comp});
    }

    private void refreshContentSize() {
        // Stays null if web_content is missing from the page, and getPreferredSize then falls back
        // to the default height.
        preferredSize = getElementSize("web_content");
        StringUtils.invokeLater(this::repackAncestor);
    }

    private void repackAncestor() {
        Window frame =  (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
        // The panel is invalidated before the repack so the new preferred height is used.
        invalidate();
        // When the panel is inside a SidecarDialog, onClose is called on it and no repack is done.
        if(frame instanceof SidecarDialog){
            ((SidecarDialog)frame).onClose();
            return;
        }
        ComponentUtils.repack(frame);
    }

    private void attachClickListeners() {
        Accessor.getPageFor(engine).getDocument(0L);
        LinkClickListener linkListener = new LinkClickListener(this);
        // Only anchors present at this moment get the listener; anchors the page adds later are
        // not covered.
        NodeList nodes = engine.getDocument().getElementsByTagName("a");
        for (int i = 0; i < nodes.getLength(); i++) {
            ((EventTarget) nodes.item(i)).addEventListener(CLICK_EVENT, linkListener, false);
        }
    }

    static Logger getLogger() {
        return logger;
    }

}
