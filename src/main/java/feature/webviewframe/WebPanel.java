package feature.webviewframe;

import java.util.concurrent.CompletableFuture;

import twslaunch.trader.common.Disposable;

/**
 * Base interface implemented by the Java web browsing panel implementations.
 */
public interface WebPanel extends Disposable {
    /**
     * Loads the content.
     */
    void loadContent();

    /**
     * @return A future to wait on before loading the content.
     */
    CompletableFuture<Void> whenLoaded();
    /**
     * Read-only content calls loadContent only after whenLoaded completes; other content calls it
     * directly.
     */
    String getUrl2();
    String getTitle();
 }
