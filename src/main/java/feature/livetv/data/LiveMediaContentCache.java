package feature.livetv.data;

import feature.livetv.PlaylistRegistry;
import feature.livetv.data.m3u8.MasterPlaylist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The master playlists loaded so far, by their normalized URL, so a panel opened again on a
 * channel does not load the playlist a second time. Loaded playlists are also registered with the
 * playlist registry for the segment loading.
 */
final class LiveMediaContentCache {
    private final Map<String, MasterPlaylist> masters = new ConcurrentHashMap<>();

    /** The playlist loaded from the URL, or null when it was not loaded yet. */
    MasterPlaylist get(String url) {
        return url == null ? null : masters.get(PlaylistRegistry.normalizeUrl(url));
    }

    void put(String url, MasterPlaylist master) {
        if (url == null || master == null) {
            return;
        }
        masters.put(PlaylistRegistry.normalizeUrl(url), master);
        PlaylistRegistry.register(master);
    }
}
