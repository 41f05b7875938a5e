/*
 * Hosts a web page for research settings in a card layout that starts on a blank card, switches to
 * a loading card if the delayed task fires before the page is ready, and then shows the page card.
 * The page is created asynchronously through FeatureGate when the embedded browser flag allows it,
 * or built directly as a fallback page; pageFuture then hands it to font changes and to getUrl.
 * Messages from the page arrive through sendMessage and are routed by action name. A successful
 * save marks the panel so that destroy or release resets and reloads the newswire windows whose
 * content uses this feature.
 */
package feature.configure.panels.custom;

import feature.configure.ConfigurationException;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.rss.newswire.ComboLeg;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;
import trader.common.tag.Tags;
import twslaunch.jutils.AsyncLog;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ResearchForMePanel extends JPanel implements WebAppHost, Disposable {

    private static final Logger logger = LogManager.getLogger(ResearchForMePanel.class);

    private ClientContext getApplication() { return ClientContext.instance(); }

    /**
     * Maps a message's action to its handler; only save is registered, and destroy empties the map
     * so later messages are ignored.
     */
    private final Map<String, Consumer<JSONObject>> messageHandlers = new HashMap<>();
    private DelayedTask refreshTimer;
    private WebAppCallback webHost;

    /**
     * Completed once in showWebPage; work chained on it, such as font changes arriving before the
     * page exists, runs when the page arrives.
     */
    private final CompletableFuture<SavedSearchPage> pageFuture = new CompletableFuture<>();
    /**
     * Set by a successful save and cleared on dispose, so windows reload at most once per save.
     */
    private boolean saved;

    private FontChangeListener fontListener;

    public ResearchForMePanel() {
        // Kept in a field so the same instance can be passed to removeListener in destroy.
        fontListener = this::applyFont;
        setOpaque(true);
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        setLayout(new CardLayout());

        logger.info("Opening Research for Me settings");

        registerHandlers();
        getApplication().fontManager().addListener(FontType.NEWS, fontListener);

        JPanel emptypage = new JPanel();
        emptypage.setOpaque(false);
        // The blank card is shown first so nothing appears until the loading card or the page
        // replaces it.
        add(emptypage, "blank");
        ((CardLayout) getLayout()).show(this, "blank");

        // If the page is not shown before this task fires, showLoading puts up the loading card;
        // showWebPage cancels the task.
        refreshTimer = DelayedTask.start(500, this::showLoading);

        if (getApplication().featureFlags().isJxBrowserAllowed()) {
            // The page is shown on the Swing executor once created, and any failure in the chain
            // is logged.
            FeatureGate.create(SavedSearchPage.class, this::createWebPage, this::createFallbackPage)
                    .thenAcceptAsync(page -> {
                        showWebPage(page);
                    }, StringUtils.SWING_EXECUTOR)
                    .whenComplete(AsyncLog::logError);
        } else {
            logger.info("JxBrowser not allowed, using JavaFX WebPanel");
            // Without the flag the fallback page is built and shown at once on the calling thread.
            showWebPage(createFallbackPage());
        }
    }

    private SavedSearchPage createWebPage(WrappedObject jxBrowser) {
        return new SavedSearchWebPage(this, jxBrowser);
    }

    private SavedSearchPage createFallbackPage() {
        return new FallbackSearchPage(this);
    }

    /**
     * The page is cast to JPanel, so every SavedSearchPage passed here must be a panel. pageFuture
     * is completed before load, so a getUrl call made while the page loads does not wait forever
     * on pageFuture.get.
     */
    private void showWebPage(SavedSearchPage page) {
        if (refreshTimer != null) refreshTimer.cancel();
        JPanel pagePanel = new JPanel();
        pagePanel.setName("web");
        pagePanel.setLayout(new BorderLayout());
        pagePanel.setOpaque(false);
        pagePanel.add((JPanel)page);
        add(pagePanel, "web");
        ((CardLayout) getLayout()).show(this, "web");
        pageFuture.complete(page);
        page.load();
        revalidate();
    }

    private void registerHandlers() {
        messageHandlers.put("save", this::onSaveResult);
    }

    private void onSaveResult(JSONObject data) {
        // A message without a success field counts as a failure, and only success sets saved.
        if (data.optBoolean("success", false)) {
            logger.info("Research for Me successfully saved");
            saved = true;
        } else {
            logger.error("Failed to save Research For Me");
        }
    }

    /**
     * Applies the given font size to the web page once the page is available.
     */
    public void selectPage(final int pageIndex) {
        pageFuture.thenAccept(page -> applyPage(pageIndex, page));
    }

    private static void applyPage(final int pageIndex, final SavedSearchPage page) {
        page.setFontSize(pageIndex);
    }

    private void disposeWebPage() {
        // Reloads only if a save succeeded since the last dispose; each matching window is reset
        // and then reloaded.
        if (saved) {
            this.getApplication().newswire().getWindows().stream()
                .filter(ResearchForMePanel::isContentReady)
                .forEach(ResearchForMePanel::reloadContent);
        }
        saved = false;
    }

    private static boolean isContentReady(ComboLeg combo) {
        // Windows without page content are skipped, which keeps usesResearchForMe from being
        // called on null.
        return combo.getPageContent() != null && combo.getPageContent().usesResearchForMe();
    }

    private static void reloadContent(ComboLeg combo) {
        combo.reset();
        combo.reload();
    }

    public void refresh() throws ConfigurationException {
    }

    @Override
    public void destroy() {
        messageHandlers.clear();
        FontRegistry.removeListener(fontListener);
        disposeWebPage();
    }

    public void onShow() {
    }

    public void release() {
        disposeWebPage();
    }

    private void showLoading() {
        add(createMessagePanel(Tags.LOADING.getText()), "loading");
        ((CardLayout) getLayout()).show(this, "loading");
        revalidate();
    }

    public static JPanel createMessagePanel(String message) {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setOpaque(false);
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setFont(FontType.CONFIGURATION.font());
        pane.add(label);
        return pane;
    }

    private void applyFont(Font font) {
        // The font's point size is passed to selectPage as its index, and selectPage sets it as
        // the page's font size.
        selectPage(font.getSize());
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        webHost = callback;
    }

    @Override
    public void sendMessage(JSONObject data) {
        String action = data.r("action");
        JSONObject payload = data.p("data");
        // The handler is looked up by the message's action value; with no handler registered the
        // message is dropped.
        Consumer<JSONObject> msgHandler = messageHandlers.get(action);
        if (msgHandler != null) msgHandler.accept(payload);
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        try {
            // The debug parameter is added only in a development environment or with debug
            // enabled, and is empty otherwise.
            String debugParam = StringUtils.isDevEnvironment() || StringUtils.isDebugEnabled() ? "&debug=true" : StringUtils.EMPTY;
            // The base link gets three encoded query parameters in order: the page's token, the
            // session id and the page's user id, each turned from null into an empty string, with
            // the debug parameter before the last one. pageFuture.get blocks until the page
            // exists.
            return new URL(TaxOptimizerLinks.createBaseUrl(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.defaultEnvironment())
                    .append("/").append("?").append("XYZAB").append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get().getSsoToken()), "UTF-8")).append("&").append("SESSIONID").append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(getApplication().session().getSessionId()), "UTF-8")).append(debugParam).append("&").append("USERID")
                    .append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get().getUserId()), "UTF-8")).toString());
        } catch (ExecutionException | InterruptedException | UnsupportedEncodingException ex) {
            // Any failure to get the page data or to encode a value gives callers null instead of
            // a URL.
            logger.error("Failed to get SSO data or format url", ex);
            return null;
        }
    }
}
