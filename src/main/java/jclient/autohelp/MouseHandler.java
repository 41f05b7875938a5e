/*
 * Shows the help page in a JavaFX WebView held in a Swing JFXPanel. applyProperties hands the
 * values to the bridge, which builds the address that load reads, so properties go in before load.
 * Swing callers write the view and the font scale while the JavaFX thread reads them, so both are
 * volatile, and every use of the view runs through Platform.runLater.
 */
package jclient.autohelp;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.util.Properties;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The help page shown with a JavaFX web view when the embedded browser is not allowed. It opens
 * the address the bridge builds from the page's properties.
 */
class MouseHandler extends JPanel implements AutoHelpPage {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(MouseHandler.class);
    /** The font size the page is laid out for; other sizes scale it. */
    private static final double BASE_FONT_SIZE = 12.0;

    private final NativeAppBridge bridge;
    private final JFXPanel fxPanel = new JFXPanel();
    private volatile WebView webView;
    private volatile double fontScale = 1.0;

    MouseHandler(NativeAppBridge bridge) {
        super(new BorderLayout());
        this.bridge = bridge;
        add(fxPanel, BorderLayout.CENTER);
    }

    @Override
    public void applyProperties(Properties properties) {
        bridge.setProperties(properties);
    }

    @Override
    public void load() {
        final String url;
        try {
            url = bridge.getUrl().toExternalForm();
        } catch (MalformedURLException e) {
            LOG.error("Auto help address is not valid", e);
            return;
        }
        // Keeps the JavaFX runtime running after its last window closes, so a later load can still
        // post work to it.
        Platform.setImplicitExit(false);
        Platform.runLater(() -> {
            WebView view = webView;
            // The first load builds the view with the current scale, and later loads reuse it.
            if (view == null) {
                view = new WebView();
                view.setFontScale(fontScale);
                webView = view;
                fxPanel.setScene(new Scene(view));
            }
            view.getEngine().load(url);
        });
    }

    @Override
    public void setFontSize(int size) {
        // A size of 18 gives 1.5; zero or a negative size gives 1.0. The scale is stored even
        // while there is no view, so load applies it.
        fontScale = size > 0 ? size / BASE_FONT_SIZE : 1.0;
        Platform.runLater(() -> {
            WebView view = webView;
            if (view != null) {
                view.setFontScale(fontScale);
            }
        });
    }

    @Override
    public void destroy() {
        Platform.runLater(() -> {
            WebView view = webView;
            // The field is cleared first, so a later load builds a new view and scene.
            webView = null;
            if (view != null) {
                view.getEngine().load(null);
            }
            fxPanel.setScene(null);
        });
    }
}
