package feature.bot.ui.template;

import javafx.scene.web.WebView;

/**
 * Sizes the web view to what the page reported after rendering and captures it. Runs on the
 * JavaFX application thread; the snapshot completes the taker's future.
 */
class ResizeRunnable implements Runnable {

    final WebViewSnapshotTaker manager;
    final int width;
    final int height;

    ResizeRunnable( WebViewSnapshotTaker manager, int width, int height ) {
        this.manager = manager;
        this.width = width;
        this.height = height;
    }

    /**
     * A width of 0 (the page sent none) keeps the width set when the taker was created. The
     * snapshot lays the node out again, so it shows the new size.
     */
    @Override
    public void run() {
        WebView view = WebViewSnapshotTaker.webViewOf( manager );
        if ( width > 0 ) {
            view.setPrefWidth( width );
        }
        view.setPrefHeight( height );
        manager.resize( view.getPrefWidth(), height );
        if ( WebViewSnapshotTaker.isCaptureEnabled( manager ) ) {
            FxHostApplication.getLogger().debug("BotWebViewSnapshotManager: WebViewSnapshotTaker capturing ["
                    + WebViewSnapshotTaker.requestIdOf( manager ) + "] at " + view.getPrefWidth() + "x" + height);
        }
        manager.completeWith( WebViewSnapshotTaker.snapshotOf( manager ) );
    }
}
