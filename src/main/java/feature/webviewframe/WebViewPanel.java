package feature.webviewframe;

import feature.font.FontType;

import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.AppContext;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.jutils.MissingContractDetailsColumn;
import twslaunch.trader.common.Disposable;

/**
 * Panel that shows placeholder cards until the web panel is created,
 * and then shows the web panel.
 */
public class WebViewPanel extends JPanel implements Disposable{

    private static final Logger LOGGER = LogManager.getLogger();

    private static final String CARD_WEB = "web";
    private static final String CARD_EMPTY = "empty";
    private static final String CARD_LOADING = "loading";

    private final WebAppHost messageHandler;


    private final WebViewTabable tabable;
    /**
     * Completed by showPanel with the created web panel. WebViewTabable waits on it, and destroy()
     * defers to it.
     */
    private final CompletableFuture<WebPanel> panelFuture = new CompletableFuture<>();
    /**
     * Set when loading starts; WebViewAncestorListener reads it so loading begins only once.
     */
    private boolean loadStarted;

    public WebAppHost getMessageHandler() {
        return messageHandler;
    }
    public CompletableFuture<WebPanel> getPanelFuture() {
        return panelFuture;
    }

    /** The panel once it is made and its sign-in properties (user and action) are loaded. */
    public CompletableFuture<WebPanel> getUserInfo() {
        return panelFuture.thenCompose(panel -> panel.whenLoaded().thenApply(loaded -> panel));
    }
    /** The panel once its sign-in properties are loaded, as getUserInfo. */
    public CompletableFuture<WebPanel> getCredentialsFuture() {
        return getUserInfo();
    }
    private static AppContext getApplication() {
        return AppContext.getInstance();
    }
    /**
     * Construct
     * @param tabable The view that hosts this panel
     */
    public WebViewPanel(WebViewTabable tabable) {
        this.tabable = tabable;
        this.messageHandler = createMessageHandler(tabable);
        initialize();
    }

    /**
     * Creates the webapp message handler used within the JavaFX and JxWeb browsers.
     * @param tabable The view that the handler works on
     * @return A WebAppHost implementation that handles native commands.
     */
    private WebAppHost createMessageHandler(WebViewTabable tabable) {
        return new WebViewMessageHandler(this, tabable);
    }

    /**
     * Initialize the view. If the view is showing, loading starts at once,
     * otherwise it starts when the view is added to an ancestor.
     */
    private void initialize() {
        setOpaque(true);
        int n = AbstractWebViewContent.checkFlowState();
        Color color = ColorTransforms.getColor("MosaicUIColors.background");
        setBackground(color);
        setLayout(new CardLayout());
        // NOTE: This adds the intermediate cards
        add(createPlaceholder(Tags.NO_CONTENT.getText()), CARD_EMPTY);
        add(createPlaceholder(Tags.LOADING.getText()), CARD_LOADING);
        ((CardLayout) getLayout()).show(this, CARD_LOADING);

        // With checkFlowState() at 0, a panel that is already showing starts loading now.
        // Otherwise loading waits for the ancestor listener.
        if (n == 0) {
            if (isShowing()) {
                startLoading();
                return;
            }
        }

        addAncestorListener(new WebViewAncestorListener(this));
    }
    /**
     * Creates the web panel, using JxBrowser if it is allowed, and shows it.
     */
    private void startLoading() {
        int n = AbstractWebViewContent.getFlowState();
        // Set before the panel exists, so an ancestor event during asynchronous creation does not
        // start a second load.
        loadStarted = true;
        if (n != 0) {
            // With a nonzero flow state and JxBrowser allowed, FeatureGate chooses the JxBrowser
            // or JavaFX panel asynchronously, showPanel runs on the Swing executor, and failures
            // are logged. Otherwise a JavaFX panel is made and shown at once.
            if (getApplication().getWebOptions().isJxBrowserAllowed()) {
                FeatureGate.load(WebPanel.class, this::createJxBrowserPanel, this::createJavaFxPanel).thenAcceptAsync(this::showPanel, StringUtils.SWING_EXECUTOR).whenComplete(MissingContractDetailsColumn::logFailure);
                return;
            }
            LOGGER.info("JxBrowser not allowed, using JavaFX WebPanel");
        }
        WebPanel panel = createJavaFxPanel();
        showPanel(panel);
    }
    private WebPanel createJxBrowserPanel(WrappedObject href) {
        return new EngineWebViewPanel(messageHandler,tabable,href);
    }
    private WebPanel createJavaFxPanel() {
        return new WebViewJavaFxPanel(messageHandler, tabable);
    }
    private void showPanel(WebPanel panel) {
        JPanel webCard = new JPanel();
        webCard.setName(CARD_WEB);
        webCard.setLayout(new BorderLayout());
        webCard.setOpaque(false);
        // The panel is cast to JPanel, so every WebPanel created here must be a JPanel.
        webCard.add((JPanel)panel);
        add(webCard, CARD_WEB);
        ((CardLayout) getLayout()).show(this, CARD_WEB);
        // The future is completed last, so its listeners see a panel that is already in the card
        // layout.
        panelFuture.complete(panel);
    }
    /**
     * Creates a placeholder card.
     * @param logo The text shown in the centre
     * @return A UI component with the text centered.
     */
    public static JPanel createPlaceholder(String logo) {
        int n = AbstractWebViewContent.checkFlowState();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        JLabel label = new JLabel(logo, SwingConstants.CENTER);
        label.setFont(FontType.GLOBAL.font());
        panel.add(label);
        // With debug enabled, this overwrites the shared flow state with checkFlowState() + 1.
        // That is 1 when the state was nonzero and 17 when it was 0, so the state never becomes 0
        // here.
        if (StringUtils.isDebugEnabled()) {
            n++;
            AbstractWebViewContent.setFlowState(n);
        }
        return panel;
    }
    @Override
    public void destroy() {
        // If no panel exists yet, it is destroyed whenever the future later completes, and never
        // if the future never completes.
        this.panelFuture.thenAccept(Disposable::destroy);
    }

    static Logger getLogger() {
        return LOGGER;
    }
    static boolean isLoadStarted(WebViewPanel host) {
        return host.loadStarted;
    }
    static void beginLoad(WebViewPanel host) {
        host.startLoading();
    }
}
