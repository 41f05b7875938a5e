/*
 * Shows auto-help content in a dialog sized to the current screen, using a card panel to host one
 * AutoHelpPage. The constructor lays out and centers the dialog, creates the bridge and then picks
 * a page. When the JX flag is disabled and the client features allow JxBrowser,
 * FeatureGate.createPanel produces a web page or a fallback asynchronously, and the result is
 * shown on the Swing executor; otherwise the fallback page is shown at once. Showing a page
 * completes pageFuture, and font changes and release() chain on it, so they act on the page
 * whenever it arrives.
 */
package jclient.autohelp;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WrappedObject;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.jutils.MissingContractDetailsColumn;

public class AutoHelpPanel extends JDialog {
    private static final Logger LOG = LogManager.getLogger(AutoHelpPanel.class);
    /**
     * Dialog edge at the reference screen size; computeSize scales it by how the real screen
     * compares with 80% of the reference.
     */
    private static final Dimension BASE_SIZE = new Dimension(700, 700);
    private static final Dimension REFERENCE_SIZE = new Dimension(1920, 1080);
    private static final Double SCALE_FACTOR = Double.valueOf(.8);
    private final NativeAppBridge bridge;
    /**
     * Completed once, in showPage; font updates and destroy wait on it, so callers never need to
     * know whether a page exists yet.
     */
    private final CompletableFuture<AutoHelpPage> pageFuture = new CompletableFuture<>();
    private JPanel cardPanel = new JPanel();
    private final FontChangeListener fontListener = this::onFontChanged;
    
    public NativeAppBridge getBridge() {
        return bridge;
    }
    
    protected static ClientContext getSession() {
        return ClientContext.getInstance();
    }
    
    public AutoHelpPanel(Window parent) {
        super(parent, Tags.AUTO_HELP_PANEL_TITLE.text());
        boolean isJxDisabled = JavaFxWebPanel.isJxDisabled();
        cardPanel.setLayout(new CardLayout());
        cardPanel.setOpaque(true);
        // The screen is looked up from the dialog's bounds before pack() and centering have placed
        // it.
        cardPanel.setPreferredSize(computeSize());
        Color background = ColorTransforms.getColor("MosaicUIColors.background");
        cardPanel.setBackground(background);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ComponentUtils.configureRootPane((RootPaneContainer) this);
        add(cardPanel);
        pack();
        StringUtils.centerWindow(this);
        // Must exist before initPage, because both page factories pass the bridge to the page they
        // build.
        bridge = new NativeAppBridge(this);
        initPage();
        setVisible(true);
        getSession().getFontManager().addListener(FontType.GLOBAL, fontListener);
        if (!isJxDisabled) {
            StringUtils.setOptionEnabled(StringUtils.isOptionEnabled());
        }
    }

    private void initPage() {
        boolean jxDisabled = JavaFxWebPanel.isJxDisabled();
        if(jxDisabled) {
            if (ClientContext.getInstance().getFeatures().isJxBrowserAllowed()) {
                // Both factories are handed over and createPanel chooses between them; the page is
                // shown on the Swing executor because showPage changes Swing components, and any
                // failure is passed to logFailure.
                FeatureGate.createPanel(AutoHelpPage.class, this::createWebPage, this::createFallbackPage)
                        .thenAcceptAsync(this::showPage, StringUtils.SWING_EXECUTOR)
                        .whenComplete(MissingContractDetailsColumn::logFailure);
                // Returning here keeps the fallback page from also being shown.
                return;
            }

            LOG.info("AutoHelpPanel: JxBrowser not allowed, using JavaFX WebPanel");
        }
        showPage(createFallbackPage());
    }

    private void showPage(AutoHelpPage page) {
        cardPanel.add((JPanel)page, "Center");
        CardLayout cardPanelLayout = (CardLayout) cardPanel.getLayout();
        cardPanelLayout.show(cardPanel, "web");

        // Completed before load() so that font changes queued earlier reach the page as soon as it
        // exists.
        pageFuture.complete(page);

        // Properties arrive asynchronously and are applied whenever the service delivers them,
        // possibly after load() has started.
        getSession().getServices().getPropertiesService().load(true).thenAccept(p -> applyProperties(page, p));
        page.load();
        refreshLayout();
    }

    private AutoHelpPage createFallbackPage() {
        return new MouseHandler(bridge);
    }

    private AutoHelpPage createWebPage(WrappedObject webObj) {
        return new JxBrowserPanel(this.bridge, webObj);
    }
    
    private Dimension computeSize() {
        Rectangle screenSize = MonitorConfiguration.getInstance().forBounds(this.getBounds()).getScreenBounds();
        // Example: a 1366x768 screen gives min(1366/1536, 768/864) = min(0.889, 0.889), so 700
        // scales to 622 for both sides; a 1920x1080 screen gives 1.25 and 875x875.
        double preferredRatio = Math.min(screenSize.getWidth() / (SCALE_FACTOR * REFERENCE_SIZE.width),
                screenSize.getHeight() / (SCALE_FACTOR * REFERENCE_SIZE.height));
        int width = (int) (BASE_SIZE.getWidth() * preferredRatio);
        int height = (int) (BASE_SIZE.getHeight() * preferredRatio);
        
        return new Dimension(width, height);
    }
    
    private void refreshLayout() {
        cardPanel.validate();
        cardPanel.repaint();
    }
    
    public void release() {
        // If no page has arrived yet, destroy runs once one does; if none ever arrives, it never
        // runs.
        pageFuture.thenAccept(AutoHelpPage::destroy);
        FontRegistry.removeListener(fontListener);
    }
    
    private static void applyProperties(AutoHelpPage p, Properties x) {
        p.applyProperties(x);
    }

    private void onFontChanged(Font newFont) {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        NativeAppBridge nativeAppBridge = getBridge();
        if (isJxAllowed || nativeAppBridge != null) {
            // The size is applied once the page future completes, immediately if it already has.
            pageFuture.whenComplete((page, t) -> applyFontSize(newFont, page, t));
        }
    }
    
    private static void applyFontSize(Font newFont, AutoHelpPage p, Throwable t) {
        boolean isJxAllowed = JavaFxWebPanel.isJxAllowed();
        // The size is sent when the JX flag is allowed or the future completed normally; otherwise
        // the failure is only logged.
        if (isJxAllowed || t == null) {
            p.setFontSize(newFont.getSize());
        } else {
            LOG.error(t.getMessage(), t);
        }
    }
}
