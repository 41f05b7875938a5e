package feature.livetv.data;

import feature.livetv.StreamUrl;
import feature.livetv.data.m3u8.MasterPlaylist;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import jutils.async.Callback;

/**
 * Loads the master playlists of playlist requests off the event thread and hands the loaded media
 * (or the failure) to the caller's callback on the event thread. Playlists already loaded are
 * answered from the cache.
 */
class EdtTask {
    private static final AtomicInteger loads = new AtomicInteger();

    private final LiveMediaContentCache cache = new LiveMediaContentCache();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LiveTvPlaylistLoader");
        t.setDaemon(true);
        return t;
    });

    /** Loads the request's master playlist; the callback hears on the event thread. */
    void load(final PlaylistRequest request, final Callback<FinancialValue> callback) {
        MasterPlaylist cached = cache.get(request.getUrl());
        if (cached != null) {
            SwingUtilities.invokeLater(() -> callback.onSuccess(new FinancialValue(request, cached)));
            return;
        }
        Callback<MasterPlaylist> delivery = new Callback<MasterPlaylist>() {
            @Override
            public void onSuccess(MasterPlaylist master) {
                cache.put(request.getUrl(), master);
                SwingUtilities.invokeLater(() -> callback.onSuccess(new FinancialValue(request, master)));
            }

            @Override
            public void onFailure(Throwable error) {
                SwingUtilities.invokeLater(() -> callback.onFailure(error));
            }
        };
        StreamUrl streamUrl = StreamUrl.createIndexed(request.getUrl(), loads.incrementAndGet());
        MasterPlaylistCallback loader = new MasterPlaylistCallback(cache, delivery, request, streamUrl);
        // The callback stays registered while it loads; it removes itself when done.
        LiveTvController.getInstance().getSettings().addCallback(streamUrl, loader);
        executor.execute(() -> loader.onSuccess(request.getUrl()));
    }
}
