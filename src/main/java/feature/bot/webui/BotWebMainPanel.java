/*
 * Hosts a JavaFX web page inside a Swing tile and links it to the client through a JavaScript
 * bridge. The constructor queues WebViewSetup on the JavaFX thread. Once the page load succeeds,
 * LoadStateListener calls initJsBridge. That method installs the bridge as window.app, reroutes
 * the page's outbound messages and console output to it, and pushes theme, font and account to the
 * web app. Outgoing records go through sendMessage and sendHttpResponse, which queue tasks on the
 * JavaFX thread. Key events are moved to the Swing event thread and reach the control bar unless
 * the page has switched events off through onEvent. Package-level static accessors let the helper
 * classes read and set the engine, the bridge and the focus flag.
 */
package feature.bot.webui;

import feature.bot.BotJSBridge;
import feature.bot.ui.AnchorComponent;
import feature.bot.ui.WebPanelHost;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebEngine;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ClientContext;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.jxlayer.JXLayer;
import org.json.JSONObject;

import trader.tab.Tab;

import twslaunch.jclient.login.FinancialsPeriod;

@SuppressWarnings("NonJREEmulationClassesInClientCode")
public class BotWebMainPanel extends TileContent implements WebPanelHost {

    private final static Logger logger = LogManager.getLogger();

    /**
     * The bridge is installed under bridgeName, and the injected scripts call it as app, so the
     * two names must agree.
     */
    private static String windowObjectName = "window";
    private static String bridgeName = "app";
    /**
     * The %s receives a CSS colour; helper code reads this template through getHtmlTemplate.
     */
    private static String htmlTemplate = "<html><body style=\"background-color: %s\"</body></html>";
    private static final String pagePath = "/feature/bot/webui/desktop.htmt";
    /**
     * The %s is inserted verbatim, so the argument must already be a valid JavaScript expression,
     * such as a JSON object literal.
     */
    public static final String sendToWebAppScript = "window.sendToWebApp(%s);";
    private static final String nativeHttpResponseScript = "window.nativeHttpResponse(%s);";

    private final JFXPanel webPanel = new BotWebFxPanel(this);
    private WebEngine webEngine;
    private BotJSBridge jsBridge;
    private AnchorComponent controlBar;
    /**
     * Written by the web app through onEvent("eventsBind") and read on the Swing event thread in
     * dispatchKeyEvent and processKey, hence atomic.
     */
    private final AtomicBoolean eventsEnabled = new AtomicBoolean(true);
    private final JXLayer<JFXPanel> layer;
    /**
     * Set when a key event is forwarded while the JavaFX scene has no focus owner. WebScene clears
     * it and routes that dispatch chain straight to the WebView.
     */
    private boolean focusLost;

    public BotWebTile getTile() {
        return (BotWebTile) super.tile();
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    /**
     * The layer wraps the web panel with a focus-handling UI before initLayout starts the page
     * load. In debug mode the static tag is replaced, which affects every panel and every class
     * that reads it.
     */
    public BotWebMainPanel(BotWebTile aTile) {
        super(aTile);
        layer = new JXLayer(webPanel, new WebViewFocusLayerUI(this));
        initLayout();
        if (StringUtils.isDebugMode()) {
            setTag("IX0emb");
        }
    }

    @Override
    public Window ownerWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }

    /**
     * updateControlBar is deferred to the Swing event thread, so the control bar is enabled only
     * if jsBridge exists by then. applyFont skips the web app while the bridge is null;
     * initJsBridge sends the tile font itself.
     */
    private void initLayout() {
        loadPage();
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("MosaicUIColors.bot.background"));
        add(layer, BorderLayout.CENTER);
        add(controlBar = new AnchorComponent(this), BorderLayout.SOUTH);
        StringUtils.invokeLater(this::updateControlBar);
        applyFont(getFontType().font());
    }

    /**
     * Runs after the page load succeeds. With the tag set, the bridge is installed only when
     * window evaluates to a JSObject; otherwise the error below is logged. The injected functions
     * send window.sendToNativeApp, window.nativeHttpRequest and the five console methods to bridge
     * methods, turning outbound messages into JSON strings.
     */
    private void initJsBridge() {
        boolean lTag = getTag() != null;
        Object window = webEngine.executeScript(windowObjectName);
        if(!lTag || window instanceof JSObject) {
            JSObject jsobj = (JSObject) window;
            jsBridge = new BotJSBridge(this);
            jsobj.setMember(bridgeName, jsBridge);
            webEngine.executeScript("window.sendToNativeApp = function(msg) { app.sendToTWS(JSON.stringify(msg)); }");
            webEngine.executeScript("window.nativeHttpRequest = function(msg) { app.sendHttpRequest(JSON.stringify(msg)); }");
            webEngine.executeScript("console.log=function(msg) { app.webConsoleInfo(msg) }");
            webEngine.executeScript("console.debug=function(msg) { app.webConsoleDebug(msg) }");
            webEngine.executeScript("console.info=function(msg) { app.webConsoleInfo(msg) }");
            webEngine.executeScript("console.warn=function(msg) { app.webConsoleWarning(msg) }");
            webEngine.executeScript("console.error=function(msg) { app.webConsoleError(msg) }");
            if(lTag) {

                // Theme defaults to dark. With theme sync on, it becomes light only if both the
                // display settings and the theme manager report light mode; for example,
                // isDarkMode false and isDark true still gives dark.
                String lActiveTheme = "dark";
                if(clientContext().features().isThemeSyncEnabled()) {
                    boolean dark = clientContext().displaySettings().isDarkMode();
                    if(!dark) dark = ThemeManager.instance().isDark();
                    if(!dark) lActiveTheme = "light";
                }

                // The web app is cleared first, then receives theme, font and encoded account id,
                // and ready is signalled last.
                jsBridge.webApp().clear();
                jsBridge.webApp().setTheme(lActiveTheme);
                jsBridge.webApp().setFont(getTile().fontType().font());
                jsBridge.webApp().setAccount(FinancialsPeriod.encode(ClientContext.instance().session().account().id()));
                jsBridge.webApp().ready();

            }
            // With the tag set, a successful installation returns here, so the error is logged
            // only when window was not a JSObject.
            if(lTag) return;
        }
        logger.error("Unexpected object came from JS");
    }

    private void loadPage() {
        Platform.runLater(new WebViewSetup(this));
    }

    /**
     * With the tag set, an event passes only if it is unconsumed and the web app has not disabled
     * events. processKey then runs later on the Swing event thread and rechecks both conditions,
     * because either may change in between.
     */
    public void dispatchKeyEvent(KeyEvent aEvent) {
        boolean lTag = getTag() != null;

        if(lTag ? !aEvent.isConsumed() : aEvent.isConsumed()) {
            if(!lTag || eventsEnabled.get()) {

                final KeyEvent lEvent = aEvent;
                StringUtils.invokeLater(()->processKey(lEvent));
            }
        }
    }

    @Override
    public void openWithParams(String aParams) {
        // Requires initJsBridge to have run, since jsBridge is null until then.
        jsBridge.webApp().openWithParams(aParams);
    }

    /**
     * Records lost focus before dispatching, so WebScene can send this event's chain through the
     * WebView even though no JavaFX node owns focus.
     */
    @Override
    public void forwardKeyEvent(KeyEvent aEvent) {
        boolean lTag = getTag() != null;
        if(lTag && webPanel.getScene() != null) {
            if(webPanel.getScene().getFocusOwner() == null) {
                focusLost = true;
            }
        }
        webPanel.dispatchEvent(aEvent);
    }

    /**
     * Callable from any thread: the record is delivered by a task queued on the JavaFX application
     * thread, where the WebEngine is used.
     */
    public void sendMessage(JSONObject aRecord) {
        Platform.runLater(new SendToWebAppTask(this, aRecord));
    }

    public void sendHttpResponse(JSONObject aRecord) {
        Platform.runLater(new HttpResponseToWebAppTask(this, aRecord));
    }

    /**
     * Runs on the JavaFX thread. It re-reads window to confirm the page is live, and script
     * exceptions are caught and logged so they do not reach the queued task.
     */
    private void executeScript(String aScript) {
        boolean lTag = getTag() != null;
        Object window = webEngine.executeScript("window");
        if(window instanceof JSObject) {
            WebEngine lWebEngine = webEngine;
            if(lTag && lWebEngine != null) {
                try {
                    logger.debug("running [" + aScript + "]");
                    lWebEngine.executeScript(aScript);
                } catch(Exception e) {
                    logger.error("feature.bot.webui.BotWebMainPanel: Could not execute javascript: " + e.getMessage());
                }
            }

            if(lTag) return;
        }
        logger.error("Unexpected window object came from JS");
    }

    /**
     * The static package-level accessors below give the setup, loader, listener and scene helpers
     * access to private state without widening the fields.
     */
    static Logger getLogger() {
        return logger;
    }

    static AnchorComponent getControlBar(BotWebMainPanel aBotWebMainPanel) {
        return aBotWebMainPanel.controlBar;
    }

    /**
     * Returns its argument, so a caller can assign the engine and use it in one expression.
     */
    static WebEngine setWebEngine(BotWebMainPanel aPanel, WebEngine aNewWebEngine) {
        aPanel.webEngine = aNewWebEngine;
        return aNewWebEngine;
    }

    static String getHtmlTemplate() {
        return htmlTemplate;
    }

    static WebEngine getWebEngine(BotWebMainPanel aBotWebMainPanel) {
        return aBotWebMainPanel.webEngine;
    }

    static boolean isFocusLost(BotWebMainPanel aBotWebMainPanel) {
        return aBotWebMainPanel.focusLost;
    }

    static boolean setFocusLost(BotWebMainPanel aBotWebMainPanel, boolean aFocusLost) {
        aBotWebMainPanel.focusLost = aFocusLost;
        return aFocusLost;
    }

    static void initJsBridgeOf(BotWebMainPanel aBotWebMainPanel) {
        aBotWebMainPanel.initJsBridge();
    }

    static JFXPanel getWebPanel(BotWebMainPanel aBotWebMainPanel) {
        return aBotWebMainPanel.webPanel;
    }

    static BotJSBridge getJsBridge(BotWebMainPanel aBotWebMainPanel) {
        return aBotWebMainPanel.jsBridge;
    }

    static void runScript(BotWebMainPanel aBotWebMainPanel, String aFixThroughWebApp) {
        aBotWebMainPanel.executeScript(aFixThroughWebApp);
    }

    /**
     * The web app receives the font only once the bridge exists; the control bar always receives
     * the tile's font type.
     */
    @Override
    protected void applyFont(Font aFont) {
        boolean lTag = getTag() != null;
        if (lTag && jsBridge != null) {
            jsBridge.webApp().setFont(aFont);
        }
        controlBar.setFontType(getFontType());
    }

    @SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
    public void activate() {
        controlBar.activate();
    }

    @SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
    public void deactivate() {
        controlBar.deactivate();
    }

    /**
     * With the tag set, a panel whose bridge was never created skips cleanup; otherwise the web
     * app is cleared before the bridge is destroyed.
     */
    @Override
    public void destroy() {
        final boolean lTag = getTag() != null;
        super.destroy();
        if (!lTag || jsBridge != null) {
            if (lTag) {
                jsBridge.webApp().clear();
            }
            jsBridge.destroy();
        }
    }

    /**
     * Only eventsBind is handled. A missing active field counts as true, so events stay enabled
     * unless the web app passes false explicitly.
     */
    public void onEvent(String aString, JSONObject aRecord) {
        if ("eventsBind".equals(aString)) {
            eventsEnabled.set(aRecord.optBoolean("active", true));
        }
    }

    @Override
    public TileBase tile() {
        return getTile();
    }

    @Override
    public Tab tab() {
        return getTile();
    }

    /**
     * Runs on the Swing event thread and applies the same filter as dispatchKeyEvent before
     * handing the event to the control bar.
     */
    private void processKey(KeyEvent aEvent) {
        final boolean lTag = getTag() != null;
        if (lTag ? !aEvent.isConsumed() : aEvent.isConsumed()) {
            if (!lTag || eventsEnabled.get()) {
                controlBar.processKeyEvent(aEvent);
            }
        }
    }

    private void updateControlBar() {
        controlBar.setEnabled(jsBridge != null);
    }

    /**
     * The tag is static and read across this package, where most branches depend on whether it is
     * null. It starts non-null, so those checks pass unless setTag(null) is called.
     */
    public static void setTag(String tag) {
        BotWebMainPanel.tag = tag;
    }

    public static String getTag() {
        return tag;
    }

    private static String tag = "oCqtOb";
}
