/*
 * Hosts an embedded web page for choosing news languages and refreshes every newswire when
 * languages are updated or the panel is destroyed. The card layout starts on a blank card, moves
 * to a loading card if no page is ready after 500 ms, and to the web card once a page arrives from
 * the feature gate or the fallback factory. pageFuture publishes that page so font changes and URL
 * building wait for it. Unlike the News for Me panel, refreshing does not depend on a save result.
 */
package feature.configure.panels.custom;

import feature.configure.ConfigurationException;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.rest.RestService;
import feature.rss.newswire.ComboLeg;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

import trader.common.tag.Tags;
import twslaunch.jutils.CompletionHandlers;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

@SuppressWarnings("serial")
public class NewsLanguagesPanel extends JPanel implements WebAppHost, Disposable {

    private static final Logger logger = LogManager.getLogger(NewsLanguagesPanel.class);
    /**
     * Page messages are dispatched through this map by action key; a key with no entry is dropped.
     */
    private final Map<String, Consumer<JSONObject>> handlers = new HashMap<>();
    private DelayedTask refreshTimer;
    /**
     * Completed just before the page loads, so getUrl's blocking get returns at once during
     * loading, and earlier font requests then run.
     */
    private final CompletableFuture<SavedSearchPage> pageFuture;
    private FontChangeListener saveListener;

    private ClientContext getClient() {
        return ClientContext.instance();
    }

    public NewsLanguagesPanel() {
        this.pageFuture = new CompletableFuture<>();
        // Kept in a field so destroy can remove the same instance that is registered below.
        this.saveListener = this::onFontChanged;

        setOpaque(true);
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        setLayout(new CardLayout());

        logger.info("Opening News Languages Settings");

        getClient().getFontManager()
                .addListener(FontType.NEWS, saveListener);

        JPanel placeHolder = new JPanel();
        placeHolder.setOpaque(false);
        add(placeHolder, "blank");

        ((CardLayout) this.getLayout()).show(this, "blank");

        // showWebPanel cancels this timer, so the loading card appears only if the page takes
        // longer than 500 ms.
        this.refreshTimer = DelayedTask.schedule(500, this::showLoadingPanel);

        if (getClient().features().isJxBrowserAllowed()) {
            // The result is shown on the Swing executor. A failure is only logged and leaves the
            // loading card showing.
            FeatureGate.createPanel(SavedSearchPage.class,
                    this::createBrowserPanel,
                    this::createFxWebPanel)
                    .thenAcceptAsync(this::showWebPanel, StringUtils.SWING_EXECUTOR)
                    .whenComplete(CompletionHandlers::logFailure);
            return;
        }
        logger.info("JxBrowser not allowed, using JavaFX WebPanel");
        showWebPanel(createFxWebPanel());
    }

    private SavedSearchPage createFxWebPanel() {
        return new FallbackSearchPage(this);
    }

    private SavedSearchPage createBrowserPanel(WrappedObject browser) {
        return new SavedSearchWebPage(this, browser);
    }

    private void showWebPanel(SavedSearchPage page) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        JPanel panel = new JPanel();

        panel.setName("web");
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        panel.add((JPanel) page);

        add(panel, "web");

        ((CardLayout) this.getLayout()).show(this, "web");

        pageFuture.complete(page);

        page.load();

        revalidate();
    }

    public void setFontSize(final int newFontSize) {
        // Requests made before the page exists wait on the future and are applied when it
        // completes.
        pageFuture.thenAccept(page -> applyFontSize(newFontSize, page));
    }

    public void applyLanguages() {
        // Every newswire is reset and refreshed, with no filter on page content.
        getClient().newswireManager().newswires()
                .stream()
                .forEach(NewsLanguagesPanel::refreshNewswire);
    }

    public void initialize() throws ConfigurationException {
    }

    @Override
    public void destroy() {
        // The listener is removed before the refresh, so font events stop reaching a page that is
        // being torn down.
        FontRegistry.removeListener(saveListener);
        applyLanguages();
    }

    public void updateLanguages() {
        logger.info("ScrapePanel updateLanguages");
        // The REST call gets a null list, and the local newswire refresh follows in the same call.
        RestService.instance()
                .updateLanguages((List) null);
        applyLanguages();
    }

    public void onHide() {
    }

    public static JPanel createLabelPanel(final String text) {
        final JPanel labelPanel = new JPanel(new BorderLayout());

        labelPanel.setOpaque(false);
        final JLabel w = new JLabel(text, JLabel.CENTER);
        w.setFont(FontType.CONFIGURATION.font());
        labelPanel.add(w);
        return labelPanel;
    }

    @Override
    public void setCallback(final WebAppCallback callback) {
    }

    @Override
    public void sendMessage(final JSONObject message) {
        String action = message.r("action");
        JSONObject data = message.p("data");

        Consumer<JSONObject> consumer = handlers.get(action);
        if (consumer == null) {
            return;
        }
        consumer.accept(data);
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        try {
            // In dev or debug mode "&debug=true" is placed between the session and user
            // parameters.
            String debug = StringUtils.isDevMode() || StringUtils.isDebugMode()
                    ? "&debug=true"
                    : StringUtils.EMPTY;

            // Same layout as the News for Me URL on a different base: each null value becomes
            // empty and each value is UTF-8 form-encoded.
            StringBuilder url = new StringBuilder(TaxOptimizerLinks.newsLanguagesUrl(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.environment()))
                    .append("/")
                    .append("?")
                    .append("XYZAB")
                    .append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get()
                            .ssoKey()), "UTF-8"))
                    .append("&")
                    .append("SESSIONID")
                    .append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(getClient().session()
                            .sessionId()), "UTF-8"))
                    .append(debug)
                    .append("&")
                    .append("USERID")
                    .append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get().userId()), "UTF-8"));

            return new URL(url.toString());
        } catch (ExecutionException | InterruptedException | UnsupportedEncodingException e) {
            // Failures are logged and give a null URL, and a malformed URL propagates to the
            // caller.
            logger.error("Failed to get SSO data or format url", e);
        }
        return null;
    }

    private static void refreshNewswire(final ComboLeg comboLeg) {
        comboLeg.resetContent();
        comboLeg.refresh();
    }

    private static void applyFontSize(final int newFontSize, final SavedSearchPage page) {
        page.setFontSize(newFontSize);
    }

    /**
     * Run by the delay timer; adds a new loading card and shows it.
     */
    private void showLoadingPanel() {
        String message = Tags.LOADING.text();
        final JPanel loadingPanel = createLabelPanel(message);
        add(loadingPanel, "loading");

        ((CardLayout) this.getLayout()).show(this, "loading");

        revalidate();
    }

    private void onFontChanged(Font font) {
        setFontSize(font.getSize());
    }
}
