package feature.bot.ui.template;

import feature.bot.ui.ImageContext;

import iserver.ServerContext;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

/**
 * Draws a bot page message to an image on the FX thread: the message is sent to the snapshot
 * page in the image host, and the future completes with the captured image (see
 * WebViewSnapshotTaker). Without a started host the future fails.
 */
class RenderTask implements Runnable {

    private final JSONObject json;
    private final ImageContext context;
    private final CompletableFuture<BufferedImage> future;

    RenderTask(JSONObject json, ImageContext context, CompletableFuture<BufferedImage> future) {
        this.json = json;
        this.context = context != null ? context : new ImageContext();
        this.future = future;
    }

    @Override
    public void run() {
        FxHostApplication host = ServerContext.instance().templateViewRef().get();
        if (host == null) {
            future.completeExceptionally(new IllegalStateException("The image host is not started"));
            return;
        }
        try {
            String script = String.format("window.sendToWebApp(%s);", json);
            new WebViewSnapshotTaker(host, script, context, future, true);
        } catch (RuntimeException e) {
            future.completeExceptionally(e);
        }
    }
}
