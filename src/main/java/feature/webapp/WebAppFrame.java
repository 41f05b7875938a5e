/*
 * Shows a web application in an undecorated, resizable frame that opens on a loading card and
 * switches to the web card once the asynchronously created WebAppWindow arrives. loadFuture joins
 * the two halves: showWebApp completes it, and openUrl queues onReady behind it, so a URL given
 * before the app exists is loaded once it does. While the frame is open the parent component is
 * disabled; dispose enables it again and destroys the app, or sets a flag so that an app arriving
 * later is destroyed on arrival.
 */
package feature.webapp;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.FrameDecorator;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.MissingContractDetailsColumn;

/**
 * Undecorated frame that shows a web application.
 */
public class WebAppFrame extends FrameDecorator {

    private static final Logger logger = LogManager.getLogger(WebAppFrame.class);
    private static final String LOADING_CARD = "loading";
    private static final String WEB_CARD = "web";

    /**
     * Completed only in showWebApp, with the app that was shown; if the frame is disposed first it
     * is never completed, so onReady calls queued by openUrl never run.
     */
    private final CompletableFuture<WebAppWindow> loadFuture = new CompletableFuture<>();
    /**
     * Holds the latest openUrl value, and onReady reads it only when it runs, so several calls
     * made before loading finishes all navigate to the last URL.
     */
    private String url;
    private WebAppWindow webApp;
    private JPanel cardPanel;
    private JPanel webContainer;

    private JComponent parentComponent;
    private boolean disposed;

    private static ClientContext currentClientContext() { return ClientContext.getInstance(); }

    @Override
    public String getSubtitle() {
        return null;
    }

    protected Dimension createDefaultSize() {
        // The 800x900 base size is scaled to the MOSAIC font, so the frame grows with larger font
        // settings.
        return ComponentUtils.scaledSize(FontType.MOSAIC.font(), new Dimension(800, 900));
    }

    public WebAppFrame(String title, JComponent parent){
        super(currentClientContext(), null);
        parentComponent = parent;

        setTitle(title);
        // The layout is built before loadWebApp so that cardPanel and webContainer already exist
        // when showWebApp adds the app to them.
        initLayout();
        setVisible(true);
        loadWebApp();
        addKeyHandler();
    }

    private void loadWebApp() {
        // createWebApp builds the window, showWebApp is then run on the Swing executor, and a
        // failure in either step is passed to logFailure.
        FeatureGate.createAsync(WebAppWindow.class, this::createWebApp)
                   .thenAcceptAsync(this::showWebApp, StringUtils.SWING_EXECUTOR)
                   .whenComplete(MissingContractDetailsColumn::logFailure);
    }

    private WebAppWindow createWebApp(WrappedObject p) {
        webApp = new WebAppWindow(this,
                new WebAppHostAdapter(this),p);
        return webApp;
    }

    private void showWebApp(WebAppWindow app) {
        if ( disposed ) {
            app.destroy();
            return;
        }
        app.setOpaque(false);
        // The app fills the center of the web card, and switching cards hides the loading label.
        webContainer.add(app, BorderLayout.CENTER);
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, WEB_CARD);

        loadFuture.complete(app);
    }

    protected void addKeyHandler(){
        addKeyListener(new CloseOnEscapeListener(this));
    }

    public void openUrl(String url){
        // Until the app has been created, isClosed returns false, so a URL passed early is still
        // accepted and deferred through loadFuture.
        if (!isClosed()) {
            this.url = url;
            loadFuture.thenAcceptAsync(this::onReady, StringUtils.SWING_EXECUTOR)
                      .whenComplete(MissingContractDetailsColumn::logFailure);
        }
    }

    protected void initLayout(){
        setUndecorated(true);
        setSize(createDefaultSize());
        setLocationRelativeTo(getClientContext().getMainFrame());
        setResizable(true);

        requestFocusInWindow();

        cardPanel = new JPanel(new CardLayout());
        cardPanel.setOpaque(false);
        cardPanel.add(WebPanelUtils.createLabelPanel(Tags.LOADING.text(), FontType.NEWS), LOADING_CARD);

        webContainer = new JPanel(new BorderLayout());
        webContainer.setOpaque(false);
        cardPanel.add(webContainer, WEB_CARD);
        ((CardLayout) cardPanel.getLayout()).show(cardPanel, LOADING_CARD);
        setContentPane(cardPanel);
    }

    @Override
    protected void onOpened() {
        super.onOpened();
        // The parent stays disabled until dispose, which makes the frame act as modal to that
        // component.
        if ( parentComponent!=null )
            parentComponent.setEnabled(false);
    }
    @Override
    public void dispose() {
        super.dispose();
        if ( parentComponent!=null )
            parentComponent.setEnabled(true);
        // If the frame is disposed before the web app is shown, showWebApp destroys it instead.
        disposed = true;
        // getNow returns null while loading is still pending, so this only destroys an app that
        // has already been shown.
        WebAppWindow shown = loadFuture.getNow(null);
        if ( shown!=null )
            shown.destroy();
    }


    @Override
    protected void onCloseFrame(boolean reopenable, int closeSource) {
        super.onCloseFrame(reopenable, closeSource);
        // Closing the frame always goes through dispose, so the parent is enabled again and the
        // app is destroyed.
        dispose();
    }

    @Override
    public boolean isClosed() {
        // False while no app exists, and afterwards it reflects the state of the embedded browser.
        return webApp != null && webApp.browser.isClosed();
    }

    private void onReady(WebAppWindow app){
        WebAppWindow.triggerLoad(app);
        toFront();
        setVisible(true);
    }

    static String getUrl(WebAppFrame frame) {
        return frame.url;
    }

    static Logger getLogger() {
        return logger;
    }

}
