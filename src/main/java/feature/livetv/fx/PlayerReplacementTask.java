/*
 * Swaps the manager's MediaPlayer for a new one built from a stream source, doing this once unless
 * cancel gets there first. run and cancel each test and set the cancelled and started flags under
 * the task's own lock, and when tag() is non-null only the first of the two acts.
 */
package feature.livetv.fx;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import feature.livetv.data.LiveTvUriManager;

class PlayerReplacementTask implements Runnable {
    private final AtomicBoolean cancelled;
    private final AtomicBoolean started;
    final FxPlayerManager manager;
    private final LiveTvUriManager source;

    LiveTvUriManager getSource() {
        return this.source;
    }

    PlayerReplacementTask(FxPlayerManager manager, LiveTvUriManager source) {
        this.manager = manager;
        this.cancelled = new AtomicBoolean();
        this.started = new AtomicBoolean();
        this.source = source;
    }

    @Override
    public void run() {
        String tag = FxPlayerManager.tag();
        synchronized (this) {
            boolean skip = this.cancelled.get();
            if (tag != null) {
                if (skip) {
                    return;
                }
                // getAndSet marks the task started and reports whether an earlier run already did
                // so.
                skip = this.started.getAndSet(true);
            }
            if (skip) {
                return;
            }
        }
        FxPlayerManager.setReplacementTask(manager, (PlayerReplacementTask) null);
        String uri = this.source.getStreamName();
        FxPlayerManager.logDebug(manager, "running PlayerReplacementTask to create new MediaPlayer using media source " + uri);
        FxPlayerManager.setSource(manager, this.source);
        // The old player is released before the new Media is built, so if the URI is rejected the
        // manager already holds the new source and the old player is already released.
        FxPlayerManager.getPlayerManager(manager).release();
        Media media = new Media(uri);
        MediaPlayer mediaPlayer = new MediaPlayer(media);
        FxPlayerManager.setPlayer(manager, mediaPlayer);
    }

    private void cancel() {
        String tag = FxPlayerManager.tag();
        synchronized (this) {
            boolean skip = this.cancelled.getAndSet(true);
            if (tag != null) {
                if (skip) {
                    return;
                }
                skip = this.started.get();
            }
            if (skip) {
                return;
            }
        }
        FxPlayerManager.setReplacementTask(manager, (PlayerReplacementTask) null);
        // A cancelled task that never started calls register on its unused source.
        this.source.register();
    }

    static void cancelTask(PlayerReplacementTask task) {
        task.cancel();
    }
}
