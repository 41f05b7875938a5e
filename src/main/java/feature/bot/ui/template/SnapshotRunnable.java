/*
 * Executes, in the snapshot taker's web engine, the string returned by requestIdOf as a script,
 * first logging that string at debug level when capture is enabled for the taker.
 */
package feature.bot.ui.template;

class SnapshotRunnable implements Runnable {

    final WebViewSnapshotTaker manager;

    SnapshotRunnable( WebViewSnapshotTaker manager ) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if ( WebViewSnapshotTaker.isCaptureEnabled( this.manager ) ) {
            FxHostApplication.getLogger().debug("BotWebViewSnapshotManager: WebViewSnapshotTaker running [" + WebViewSnapshotTaker.requestIdOf( this.manager ) + "]");
        }

        WebViewSnapshotTaker.engineOf( this.manager ).executeScript( WebViewSnapshotTaker.requestIdOf( this.manager ) );
    }

}
