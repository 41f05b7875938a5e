package feature.blotter.export;

import java.util.concurrent.atomic.AtomicBoolean;

import twslaunch.jutils.DownloadHandle;

/**
 * The state of one attempt to download the converter zip: done or not and the error, as every
 * download reports them, plus a stop flag that ends the attempts once set.
 */
class DownloadResult extends DownloadHandle {

    private final ZipFileDownloader owner;
    /** Told of the outcome once the attempt is stopped; may be null. */
    private final Runnable onStop;
    private final AtomicBoolean stopFlag = new AtomicBoolean();

    DownloadResult(final ZipFileDownloader owner, final Runnable onStop) {
        this.owner = owner;
        this.onStop = onStop;
    }

    /** The downloader the attempt belongs to. */
    ZipFileDownloader getOwner() {
        return owner;
    }

    /** Stops the attempt: a partial file is dropped and no further attempt is made. */
    void stop() {
        if (stopFlag.compareAndSet(false, true) && onStop != null) {
            onStop.run();
        }
    }

    static AtomicBoolean getStopFlag(final DownloadResult result) {
        return result.stopFlag;
    }
}
