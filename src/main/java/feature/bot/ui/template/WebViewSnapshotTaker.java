/*
 * Renders the snapshot page in an off-screen WebView hosted by FxHostApplication and delivers the
 * outcome through the supplied future. The constructor sizes the view from the image context width
 * plus padding, attaches itself to the host and starts loading, with a WebAppLoadListener watching
 * the load. The page reports back through sendToTWS; the first "rendered" message with a positive
 * height queues a ResizeRunnable, and requestRender queues a SnapshotRunnable. completeWith and
 * completeWithError finish the future and detach the node. The static accessors give those helper
 * classes access to internal state.
 */
package feature.bot.ui.template;

import feature.bot.ui.ImageContext;
import feature.webapp.embedded.EmbeddedHandler;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import mivalia.DontObfuscateMethod;

public class WebViewSnapshotTaker extends Region {
    public static final String SNAPSHOT_PAGE = "/feature/bot/webui/snapshot.htmt";
    /**
     * The preferred height starts at 800 and the width is the context width plus 20, so a 400 wide
     * context gives a 420 wide view.
     */
    private static final int SNAPSHOT_HEIGHT = 800;
    private static final int PADDING = 20;

    final FxHostApplication host;
    private final String requestId;
    private final CompletableFuture<BufferedImage> future;
    private final WebView webView;
    private final WebEngine engine;
    /**
     * Lets only the first qualifying "rendered" message trigger a resize, even if the page reports
     * several times.
     */
    private final AtomicBoolean captureStarted = new AtomicBoolean();
    private boolean captureEnabled = true;

    public WebView getWebView() {
        return webView;
    }

    public WebEngine getEngine() {
        return engine;
    }

    public WebViewSnapshotTaker(FxHostApplication host, String requestId, ImageContext ctx, CompletableFuture<BufferedImage> future, boolean captureEnabled) {
        this.host = host;
        this.requestId = requestId;
        this.future = future;
        this.captureEnabled = captureEnabled;
        webView = new WebView();
        webView.setPrefHeight(SNAPSHOT_HEIGHT);
        webView.setPrefWidth(ctx.getWidth() + PADDING);
        engine = webView.getEngine();
        engine.setJavaScriptEnabled(true);
        // The node joins the host's Group before loading starts; completeWith and
        // completeWithError remove it again.
        FxHostApplication.attachNode(host, this);
        loadPage();
        getChildren().add(webView);
    }

    @DontObfuscateMethod
    public void sendToTWS(String payload) {
        try {
            org.json.h json = new org.json.h(payload);
            if (captureEnabled)
                FxHostApplication.getLogger().debug("BotWebViewSnapshotManager: WebViewSnapshotTaker received from JS: {}", json.toString());
            String action = json.r("action");
            org.json.h data = json.p("data");
            // With no data object both sizes are 0, and a zero height means the message starts no
            // resize.
            int height = data == null ? 0 : data.n("height");
            int width = data == null ? 0 : data.n("width");
            // A resize needs action "rendered", a positive height and no earlier capture; the
            // compare-and-set is last, so a rejected message does not use up the single capture.
            if ("rendered".equals(action) && height > 0 && captureStarted.compareAndSet(false, true)) {
                applySize(height, width);
            }
        } catch (org.json.a e) {
            // The failure is only logged; the future stays pending here.
            FxHostApplication.getLogger().error("BotWebViewSnapshotManager: Could not parse JSON from javascript: {}", e.getMessage());
        }
    }

    private BufferedImage takeSnapshot() {
        BufferedImage bi = null;
        try {
            // Null arguments mean default snapshot parameters and a freshly allocated image; any
            // exception is logged and null is returned.
            bi = SwingFXUtils.fromFXImage(webView.snapshot(null, null), null);
        } catch (Exception e) {
            FxHostApplication.getLogger().error("BotWebViewSnapshotManager: invalid snapshot {}", e);
        }
        return bi;
    }

    protected void layoutChildren() {
        double width = getWidth();
        double height = getHeight();
        // The WebView is stretched over the whole region with no baseline offset.
        layoutInArea(webView, 0, 0, width, height,
                0, HPos.CENTER, VPos.CENTER);
    }

    public void loadPage() {
        try {
            engine.load(EmbeddedHandler.createUrl(SNAPSHOT_PAGE).toExternalForm());
        } catch (Exception e) {
            FxHostApplication.getLogger().error("BotWebViewSnapshotManager: unable to load web app {}", e);
            // A failed load completes the future with null and detaches the node; the listener
            // below is still added afterwards.
            completeWith(null);
        }
        engine.getLoadWorker().stateProperty().addListener(new WebAppLoadListener(this));
    }

    public void completeWithError(Throwable t) {
        // A CompletableFuture completes only once, so whichever of these two methods runs first
        // fixes the result; each call still detaches the node.
        future.completeExceptionally(t);
        FxHostApplication.detachNode(host, this);
    }

    public void completeWith(final BufferedImage status) {
        future.complete(status);
        FxHostApplication.detachNode(host, this);
    }

    private void scheduleRender() {
        // Platform.runLater queues the work on the JavaFX application thread, which is where
        // snapshots and resizes run.
        Platform.runLater(new SnapshotRunnable(this));
    }

    private void applySize(final int height, final int width) {
        Platform.runLater(new ResizeRunnable(this, width, height));
    }

    static WebEngine engineOf(WebViewSnapshotTaker taker) {
        return taker.engine;
    }

    static void requestRender(WebViewSnapshotTaker taker) {
        taker.scheduleRender();
    }

    static boolean isCaptureEnabled(WebViewSnapshotTaker taker) {
        return taker.captureEnabled;
    }

    static String requestIdOf(WebViewSnapshotTaker taker) {
        return taker.requestId;
    }

    static WebView webViewOf(WebViewSnapshotTaker taker) {
        return taker.webView;
    }

    static BufferedImage snapshotOf(WebViewSnapshotTaker taker) {
        return taker.takeSnapshot();
    }
}
