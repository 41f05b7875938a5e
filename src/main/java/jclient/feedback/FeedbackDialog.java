/*
 * A feedback dialog that hosts a web-based FeedbackPanel inside a CardLayout panel. The
 * constructor creates the native-app bridge, starts loading the panel and registers a font
 * listener. When JxBrowser is allowed, the panel is created asynchronously and shown on the EDT.
 * Otherwise a JavaFX web panel is created and shown directly. showPanel completes the panelReady
 * future and then requests SSO properties, and the URL is loaded only after they arrive. Font
 * changes and dispose both wait on panelReady, so they act once the panel exists.
 */
package jclient.feedback;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WrappedObject;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.MissingContractDetailsColumn;

public class FeedbackDialog extends JDialog {
    private static final Logger logger = LogManager.getLogger(FeedbackDialog.class);

    private static final Dimension DIALOG_SIZE = new Dimension(600, 400);

    private final FeedbackNativeApp nativeApp;
    /**
     * Completed once in showPanel. Work chained onto it runs at once if the panel is already
     * shown, or later when it is.
     */
    private final CompletableFuture<FeedbackPanel> panelReady = new CompletableFuture<>();

    private JPanel cardPanel;

    /**
     * Kept as a field so that the same listener instance registered in the constructor can be
     * removed in dispose.
     */
    private final FontChangeListener fontListener = this::applyFont;

    public FeedbackNativeApp getNativeApp() {
        return nativeApp;
    }

    protected static jclient.ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    /**
     * Centres the dialog on its parent and shows it. The dialog is not modal, so create returns
     * right away.
     */
    public static FeedbackDialog create(Window parent, String sourceProcess) {
        FeedbackDialog dialog = new FeedbackDialog(parent, sourceProcess);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return dialog;
    }

    public FeedbackDialog(Window window, String sourceProcess) {
        super(window, Tags.FEEDBACK.getText());
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout());
        cardPanel.setOpaque(true);

        // The preferred size is 600x400 scaled to the MOSAIC font, while the minimum size set
        // later is the unscaled 600x400.
        cardPanel.setPreferredSize(
                ComponentUtils.scaleSize(FontType.MOSAIC.font(), DIALOG_SIZE));
        cardPanel.setBackground(
                ColorTransforms.getColor("MosaicUIColors.background"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ComponentUtils.initRootPane(this);

        add(cardPanel);

        // Must be created before loadPanel, because both panel factories pass nativeApp to the new
        // panel.
        nativeApp = new FeedbackNativeApp(this, sourceProcess);

        loadPanel();
        getClientInstance().getFontManager().addListener(FontType.MOSAIC, fontListener);
        setMinimumSize(DIALOG_SIZE);
        pack();
    }

    private void loadPanel() {
        if (ClientContext.getInstance().getFeatureConfig().isJxBrowserAllowed()) {
            // Chooses between the native and web factories. The chosen panel is then shown on the
            // EDT executor.
            FeatureGate.createPanel(FeedbackPanel.class, this::createNativePanel, this::createWebPanel)
                    .thenAcceptAsync(this::showPanel, StringUtils.EDT_EXECUTOR)
                    .whenComplete(MissingContractDetailsColumn::logError);
            return;
        }
        logger.info("FeedbackPanel: JxBrowser not allowed, using JavaFX WebPanel");
        showPanel(createWebPanel());
    }

    private void showPanel(FeedbackPanel panel) {
        cardPanel.add((JPanel) panel, "Center");
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, "web");
        // Completed before the properties request, so font updates and destroy can reach the panel
        // while the URL is still pending.
        panelReady.complete(panel);
        // The URL depends on the SSO properties (web-app action and user id in FeedbackNativeApp),
        // so loading waits until they arrive.
        getClientInstance().getServices().getSsoService()
                .requestProperties(true)
                .thenAccept(cwp -> loadWithProperties(panel, cwp));
    }

    private FeedbackPanel createWebPanel() {
        return new PositionEntry(nativeApp);
    }

    private FeedbackPanel createNativePanel(WrappedObject wrapped) {
        return new FeedbackWebPanel(nativeApp, wrapped);
    }

    /**
     * Refreshes the panel later.
     */
    private void revalidateLater() {
        StringUtils.invokeLater(this::refreshPanel);
    }

    /**
     * The panel is destroyed once it is ready. If panelReady never completes, destroy never runs.
     */
    @Override public void dispose() {
        panelReady.thenAccept(FeedbackPanel::destroy);
        FontRegistry.removeListener(fontListener);
        super.dispose();
    }

    private void refreshPanel() {
        cardPanel.validate();
        cardPanel.repaint();
    }

    private void loadWithProperties(FeedbackPanel panel, Properties properties) {
        panel.setProperties(properties);
        panel.loadUrl();
        revalidateLater();
    }

    private void applyFont(Font font) {
        if (getNativeApp() == null) {
            return;
        }
        // Applies the font size once the panel is ready. If the future completed with an error,
        // the error is logged instead.
        panelReady.whenComplete((panel, e) -> onFontLoaded(font, panel, e));
    }

    private static void onFontLoaded(Font font, FeedbackPanel panel, Throwable throwable) {
        if (throwable == null) {
            panel.setFontSize(font.getSize());
        } else {
            logger.error(throwable.getMessage(), throwable);
        }
    }
}
