/*
 * Builds the panel's JavaFX WebView and engine, loads generated HTML in the panel's background
 * color, and attaches listeners for load success, load failure, document changes and console
 * output before loading the host URL. It stores webView and engine on the owning panel. The
 * listeners read them through loadTask.owner, so both fields must be set before any listener can
 * fire.
 */
package feature.webapp;

import com.sun.javafx.webkit.WebConsoleListener;

import java.awt.Color;
import java.net.MalformedURLException;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

/**
 * Loads HTML content into the JavaFX WebEngine.
 *
 * <p>Creates and configures the WebView, sets up load listeners for
 * completion, error, and console message handling.
 *
 * @see WebPanel
 */
class WebEngineLoadTask implements Runnable {
    final WebPanel owner;

    WebEngineLoadTask(WebPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Keeps the JavaFX runtime from shutting down when no JavaFX window remains open.
        Platform.setImplicitExit(false);
        owner.webView = new WebView();
        owner.webView.setContextMenuEnabled(false);
        owner.engine = owner.webView.getEngine();
        Color bgColor = owner.getBackgroundColor();
        String html = owner.toHtml(bgColor);
        owner.engine.loadContent(html);
        // The scene fill repeats the background color. AWT alpha 0–255 is scaled to JavaFX
        // 0.0–1.0, so 255 becomes 1.0 and 128 about 0.5.
        Scene scene = new Scene(owner.webView, javafx.scene.paint.Color.rgb(
                bgColor.getRed(),
                bgColor.getGreen(),
                bgColor.getBlue(),
                bgColor.getAlpha() / 255.0));

        owner.engine.setJavaScriptEnabled(true);

        owner.engine.getLoadWorker().stateProperty().addListener(
                new LoadStateListener(this, scene)
        );
        owner.engine.getLoadWorker().exceptionProperty().addListener(
                new LoadFailureListener(this)
        );

        // log all web page console messages
        WebConsoleListener.setDefaultListener(WebEngineLoadTask::logConsoleMessage);
        owner.engine.documentProperty().addListener(new BackgroundColorListener(this, bgColor));

        try {
			// Loading the host URL replaces the generated content. A malformed URL is only logged,
			// and the listeners stay attached.
			owner.engine.load(owner.host.getUrl().toExternalForm());
            WebPanel.getLogger().debug("web app is loaded to engine");
        } catch (MalformedURLException ex) {
            WebPanel.getLogger().error("Exception occurred", ex);
        }
    }

    private static void logConsoleMessage(WebView webView, String message, int lineNumber, String sourceId) {
        WebPanel.getLogger().info("WebPanel Console: [" + sourceId + ":" + lineNumber + "] " + message);
    }
}
