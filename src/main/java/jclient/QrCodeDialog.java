/*
 * Asks the SSO server for a QR code SID and, if one arrives, builds a dark dialog whose card panel
 * hosts a web panel that renders the code. showIfEligible checks the mode, settings and session,
 * records in a static flag that the dialog was offered, and sends the request. The SID callback
 * completes a future whose handler opens the dialog on the UI thread. Building the dialog creates
 * the web panel, and completing webFuture hands it to a background task that loads the SID into a
 * JavaFX panel. The dialog becomes visible only if the loaded page contains the qrcanvas element;
 * otherwise, or for other panel types, it is closed.
 */
package jclient;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.ssoserver.SsoAction;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;

import jclient.readonly.ReadOnlyMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;

import twslaunch.autoupdate.InstallerType;
import twslaunch.jauthentication.AuthSession;
import twslaunch.jclient.ModernLoginUIConstants;
import twslaunch.ji18n.Translations;
import twslaunch.belvalio.LaunchSettings;
import twslaunch.veldaren.html.HtmlPanes;
import twslaunch.veldaren.plaf.PaneStyler;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.FutureUtils;
import twslaunch.trader.common.LauncherIcons;
import twslaunch.trader.common.ListenerBinder;
import twslaunch.trader.common.PanelFactory;
import twslaunch.trader.common.tag.DialogTags;
import twslaunch.trader.common.tag.TagValue;
import twslaunch.trader.common.url.UrlHandler;

import jutils.StringUtils;

/**
 * Requests a QR code SID and shows it in a web panel inside a dialog.
 */
public class QrCodeDialog extends JDialog {
    private static final Logger LOGGER = LogManager.getLogger(QrCodeDialog.class);

    public static final int WIDTH = 300;
    public static final int HEIGHT = 350;
    private static final String QR_PATH = "/sso/qr-codes?ACTION=RENDER&URL=";
    private static final String SID_PARAM = "QR_CODE_SID";
    private static final String CANVAS_ID = "qrcanvas";
    private static final Color BACKGROUND = Color.BLACK;

    private final String sessionId;
    /**
     * Completed once, by showWebPanel, with the created panel; bindFuture attaches the handler
     * that continues the load.
     */
    private final CompletableFuture<WebAppCallback> webFuture = new CompletableFuture<>();
    private QrDialogState panel;
    private JPanel cardPanel;

    public QrDialogState getPanel(){return panel;}

    private UrlHandler getUrl() {
        return UrlHandler.QR_HELP;
    }

    protected static ClientContext getContext() {
        return ClientContext.instance();
    }

    /**
     * Static, so in primary mode the dialog is offered at most once per running process. The flag
     * is set before the request is sent, so later calls return early even while the first request
     * is still pending.
     */
    private static boolean shown;

    /**
     * Kept in a field so the same listener object registered in buildLayout can be removed in
     * closeDialog; a fresh method reference would be a different object.
     */
    private final FontChangeListener fontListener = this::applyFont;

    /**
     * Requests a SID and opens a dialog when eligible.
     */
    public static void showIfEligible() {
        // Outside secondary mode, the dialog is offered only when JxBrowser is allowed, read-only
        // mode is off and the dialog has not been offered yet. In secondary mode it proceeds only
        // when JxBrowser is not allowed.
        boolean secondary = ClientContext.secondaryFlag();
        boolean allowed = getContext().settings().isJxBrowserAllowed();
        if (!secondary) {
            if (!allowed) return;
            if (ReadOnlyMode.isActive()) return;
            if (shown) return;
        } else if (allowed) {
            return;
        }
        AuthSession session = getContext().authManager().currentSession();
        boolean markShown;
        if (secondary) {
            markShown = session.qrFlag();
        } else {
            // In primary mode, the session's QR flag must request the code, or, when there is no
            // session or the flag is unset, the launch default must. White-labeled installs never
            // get the code. The session flag is then cleared and the static flag set.
            boolean whiteLabeled;
            if (session != null && getContext().authManager().currentSession().qrFlag()) {
                whiteLabeled = InstallerType.getInstance().isInstall4jWhiteLabeled();
            } else {
                if (!LaunchSettings.qrCodeDefault()) return;
                whiteLabeled = InstallerType.getInstance().isInstall4jWhiteLabeled();
            }
            if (whiteLabeled) return;
            getContext().authManager().currentSession().setQrFlag(false);
            markShown = true;
        }
        shown = markShown;
        // onSidError opens the dialog when a SID arrived; whenCompleteAsync then logs any failure
        // of the chain.
        requestQrCode().whenComplete(QrCodeDialog::onSidError).whenCompleteAsync(FutureUtils::logFailure);
    }

    private QrCodeDialog(String sid, Frame owner) {
        super(owner);
        setTitle(DialogTags.QR_TITLE.text());
        this.sessionId = sid;
        buildLayout();
        setBackground(BACKGROUND);
        setModal(false);
    }

    private void buildLayout() {
        JPanel root = ListenerBinder.createBackgroundPanel();
        root.setOpaque(true);
        root.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 50));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel header = createLogoLabel();

        JLabel qrLabel = new JLabel(DialogTags.QR_SCAN_PROMPT.format(new TagValue[]{DialogTags.QR_PROMPT_ARGUMENT}));
        qrLabel.setForeground(Color.WHITE);

        JPanel qrLabelPanel = PanelFactory.wrap(qrLabel, 0, 20, 0);
        qrLabelPanel.setOpaque(false);

        JPanel qrRow = new JPanel(new BorderLayout());
        qrRow.setOpaque(false);

        qrRow.add(qrLabelPanel, BorderLayout.WEST);
        qrRow.add(createCardContainer(), BorderLayout.CENTER);

        JTextPane link = HtmlPanes.getInstance().createLink(Translations.get("Continue_link"), this::onContinue);
        PaneStyler.style(link);
        link.setOpaque(false);
        link.setAlignmentX(CENTER_ALIGNMENT);
        JPanel linkPanel = PanelFactory.wrap(link, 0, 0, 1);
        linkPanel.setOpaque(false);

        JTextPane erroredLink = HtmlPanes.getInstance().createLink(Translations.get("QR_code_not_working"), this::onNotWorking);
        PaneStyler.style(erroredLink);
        erroredLink.setOpaque(false);

        root.add(header);
        root.add(twslaunch.jclient.LoginSpacers.spacer(ModernLoginUIConstants.Size.XL));
        root.add(qrRow);
        root.add(twslaunch.jclient.LoginSpacers.spacer(ModernLoginUIConstants.Size.L));
        root.add(erroredLink);
        root.add(twslaunch.jclient.LoginSpacers.spacer(ModernLoginUIConstants.Size.L));
        root.add(new JSeparator());
        root.add(twslaunch.jclient.LoginSpacers.spacer(ModernLoginUIConstants.Size.L));
        root.add(linkPanel);
        root.add(twslaunch.jclient.LoginSpacers.spacer(ModernLoginUIConstants.Size.M));

        root.setBackground(BACKGROUND);
        setContentPane(root);
        getContentPane().setBackground(BACKGROUND);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ListenerBinder.bind(this);
        ComponentUtils.applyFont(FontRegistry.fontTypeFor(this, false).font(), this);
        getContext().fontRegistry().register(FontType.GLOBAL, fontListener);
        CollectionUtils.centerOnScreen(this);
        // The state object must exist before loadWebPanel runs, because both panel factories pass
        // it on.
        panel = new QrDialogState(this);

        bindFuture();
        loadWebPanel();

    }

    private void close() {
        this.setVisible(false);
        this.dispose();
    }

    private static CompletableFuture<String> requestQrCode() {
        CompletableFuture<String> future = new CompletableFuture<>();
        getContext().ssoClient().connection().send(SsoAction.QR_CODE, new SidCallback(future));
        return future;
    }

    private void bindFuture() {
        webFuture.whenComplete(this::onWebPanelReady);
    }

    private JPanel createCardContainer() {
        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout());
        cardPanel.setOpaque(true);
        cardPanel.setBackground(BACKGROUND);
        cardPanel.setAlignmentX(CENTER_ALIGNMENT);
        // Fixed 350 by 300 area for the web panel, whatever the font size.
        cardPanel.setPreferredSize(new Dimension(350, 300));
        JPanel cardContainer = new JPanel(new BorderLayout());
        cardContainer.setOpaque(false);
        JLabel note = new JLabel(DialogTags.QR_NOTE.text());
        // The note icon is twice the MOSAIC line height; for example, a 16 pixel line gives a 32
        // pixel icon.
        note.setIcon(Icons.QR_NOTE_ICON
                .scaledIcon(getFontMetrics(FontType.MOSAIC.font()).getHeight() * 2));
        note.setAlignmentX(CENTER_ALIGNMENT);

        cardContainer.add(cardPanel, BorderLayout.CENTER);

        JPanel notePanel = PanelFactory.wrap(note, 0, 0, 1);
        notePanel.setBorder(BorderFactory.createEmptyBorder(0, 60, 0, 0));
        notePanel.setOpaque(false);
        cardContainer.add(notePanel, BorderLayout.SOUTH);

        return cardContainer;
    }

    /**
     * White-labeled installs get an empty label, which keeps the header slot in the layout without
     * a logo.
     */
    private JLabel createLogoLabel() {
        JLabel logoLabel = new JLabel();
        if (!InstallerType.getInstance().isInstall4jWhiteLabeled()) {
            ContextKey logo = LauncherIcons.LOGO;
            logoLabel = new JLabel(logo.scaledIcon(200));
            logoLabel.setAlignmentX(CENTER_ALIGNMENT);
            logoLabel.setOpaque(false);
        }
        return logoLabel;
    }

    /**
     * Lets {@link FeatureGate} pick the web panel when JxBrowser is allowed, otherwise uses {@link #createWebPanel()}.
     */
    private void loadWebPanel() {
        // With JxBrowser allowed in primary mode, FeatureGate decides between the two factories
        // and the result is shown on the UI executor. Otherwise the panel is created and shown
        // directly on the current thread.
        boolean primary = ClientContext.primaryFlag();
        if (primary) {
            if (ClientContext.instance().settings().isJxBrowserAllowed()) {
                FeatureGate.choose(WebAppCallback.class, this::createFallbackPanel, this::createWebPanel)
                        .thenAcceptAsync(this::showWebPanel, StringUtils.UI_EXECUTOR)
                        .whenComplete(FutureUtils::logFailure);
                return;
            }
            LOGGER.info("QRCodeDialog: JxBrowser not allowed, using JavaFX WebPanel");
        }
        WebAppCallback panel = createWebPanel();
        showWebPanel(panel);
    }

    private void showWebPanel(WebAppCallback panel) {
        JPanel webPanel = (JPanel) panel;
        cardPanel.add(webPanel, "Center");
        CardLayout layout = (CardLayout) cardPanel.getLayout();
        layout.show(cardPanel, "web");
        // Completing the future here runs onWebPanelReady, which starts loading the SID; complete
        // has an effect only the first time.
        webFuture.complete(panel);
        cardPanel.validate();
        cardPanel.repaint();
    }

    private WebAppCallback createWebPanel() {
        return new JxBrowserPanel(this, panel);
    }

    private WebAppCallback createFallbackPanel(WrappedObject fx) {
        return new JavaFxWebPanel(panel, fx);
    }

    /**
     * Unregisters the font listener so the registry stops calling applyFont on this dialog once it
     * is disposed.
     */
    public void closeDialog() {
        setVisible(false);
        FontRegistry.unregister(fontListener);
        dispose();
    }

    /**
     * In primary mode a failed panel creation is only logged, and the dialog stays hidden. Every
     * other result continues on the background executor, so loading does not block the UI thread.
     */
    private void onWebPanelReady(WebAppCallback panel, Throwable err) {
        if (ClientContext.primaryFlag()) {
            if (err != null) {
                LOGGER.error(err.getMessage(), err);
                return;
            }
        }
        getContext().executors().background().execute(() -> onPanelCreated(panel));
    }

    /**
     * In primary mode a JavaFX panel loads the SID, then its main frame is inspected, and the
     * method returns; any other panel type is logged and the dialog closed. In secondary mode the
     * dialog is closed straight away.
     */
    private void onPanelCreated(WebAppCallback panel) {
        boolean secondary = ClientContext.secondaryFlag();
        if (!secondary) {
            if (panel instanceof JavaFxWebPanel) {
                CompletableFuture.runAsync(() -> loadSid(panel))
                        .thenRun(() -> attachFrameListener(panel));
                if (!secondary) return;
            }
            LOGGER.warn("Not supported by FxWebPanel");
        }
        closeDialog();
    }

    /**
     * If the browser has no main frame, ifPresent does nothing, and the dialog is neither shown
     * nor closed here.
     */
    private void attachFrameListener(WebAppCallback panel) {
        ((JavaFxWebPanel) panel).browser().mainFrame().ifPresent(this::onFrameLoaded);
    }

    /**
     * Shows the dialog if the main frame contains the {@link #CANVAS_ID} element, otherwise closes it.
     */
    private void onFrameLoaded(com.teamdev.jxbrowser.frame.Frame frame) {
        // The page is judged by a plain text search of its HTML for the canvas id. Showing is
        // moved to the UI thread because this runs on a background thread.
        if(!ClientContext.secondaryFlag()) {
            if (frame.html().contains(CANVAS_ID)) {
                StringUtils.runOnUi((Runnable) this::showQrDialog);
                return;
            }
            LOGGER.warn("QR code not loaded - error/ineligible");
        }
        closeDialog();
    }

    /**
     * pack runs here, after the web panel is in place, so the dialog is sized to all of its
     * components.
     */
    private void showQrDialog() {
        pack();
        setVisible(true);
    }

    private void loadSid(WebAppCallback fxPanel) {
        ((JavaFxWebPanel) fxPanel).load(sessionId, Duration.ofSeconds(20));
    }

    private void onNotWorking(ActionEvent event) {
        UrlHandler url = getUrl();
        url.open(this);
    }

    private void onContinue(ActionEvent event) {
        close();
    }

    /**
     * Handles both outcomes of the request. In primary mode a non-null SID opens the dialog, while
     * a failed or empty result opens nothing; in secondary mode the dialog is always opened.
     */
    private static void onSidError(String sid, Throwable err) {
        if(ClientContext.secondaryFlag() || sid != null) {
            StringUtils.runOnUi((Runnable) () -> openDialog(sid));
        }
    }

    /**
     * The owner is the main frame when one exists, else the default frame. The constructor does
     * all the work, and the instance is not kept here.
     */
    private static void openDialog(String sid) {
        new QrCodeDialog(sid, getContext().mainFrame() != null ? getContext().mainFrame() : getContext().defaultFrame());
    }

    /**
     * Reapplies the font to the whole component tree, then revalidates and repacks so the dialog
     * size follows the font.
     */
    private void applyFont(Font font) {
        ComponentUtils.applyFont(font, this);
        revalidate();
        pack();
    }

    /**
     * Package accessors for the logger and for the SID held by a dialog.
     */
    static Logger logger() {
        return LOGGER;
    }

    static String sessionIdOf(QrCodeDialog dialog) {
        return dialog.sessionId;
    }
}
