/*
 * Covers the live TV playback path through LiveTvUriManager and LiveTvCacheHandler. A playlist
 * request through the manager loads the playing stream's playlist and maps its segments. The
 * handler answers a segment request only once it is mapped, and stores the bytes on the player
 * only when the body has been read to its end. playStream must run first in each test: it writes
 * the files, builds the manager and hands it to the player, where the handler finds it.
 */
package feature.livetv.data;

import static org.junit.jupiter.api.Assertions.*;

import feature.livetv.LiveTvPlayer;
import feature.livetv.StreamUrl;
import feature.livetv.data.m3u8.MediaSegment;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Live TV playback cache: playlist requests get the stream's own playlist; segments are kept once fully read. */
class LiveTvSegmentCacheTest {

    @TempDir
    Path dir;
    private final LiveTvPlayer player = new LiveTvPlayer();
    private LiveTvUriManager uris;
    private String seg;

    private void playStream() throws Exception {
        // The segment is a five-byte file; seg is its file URI, used both in the playlist and as
        // the request URI.
        seg = Files.write(dir.resolve("seg0.ts"), new byte[] {1, 2, 3, 4, 5}).toUri().toString();
        // A minimal media playlist: the header, a target duration and one 10-second segment at the
        // absolute URI seg.
        Path list = Files.writeString(dir.resolve("live.m3u8"), "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + seg + "\n");
        // The playing stream is an indexed StreamUrl of the playlist file, with priority 1.
        uris = new LiveTvUriManager("tv", new PlayingStream(StreamUrl.createIndexed(list.toUri().toString(), 1)), player);
        player.setUriManager(uris);
    }

    @AfterEach
    void release() {
        player.release();
        uris.register();
    }

    @Test
    void playlistMapsSegmentsAndAFullyReadSegmentIsKept() throws Exception {
        playStream();
        LiveTvCacheHandler handler = new LiveTvCacheHandler(player);
        assertNull(uris.getCacheResponse(URI.create("http://other/x.ts"), "GET"), "only playlists are answered");
        // The handler can't serve seg yet because no playlist has been requested, so nothing is
        // mapped.
        assertNull(handler.getCacheResponse(URI.create(seg), "GET"), "no playlist loaded yet");
        // The host and name of the requested playlist don't matter: the manager answers any .m3u8
        // with the playing stream's playlist, and that maps seg.
        assertNotNull(uris.getCacheResponse(URI.create("http://elsewhere/other.m3u8"), "GET"), "any playlist gives the stream's");
        // Lookup ignores the query string, so a tokenised segment URL finds the plain one.
        assertEquals(seg, uris.findSegment(seg + "?token=1").getUrl());
        assertNull(handler.getCacheResponse(URI.create("file:///nowhere/seg9.ts"), "GET"));
        // Only one byte of five is read before the body closes.
        try (InputStream body = handler.getCacheResponse(URI.create(seg), "GET").getBody()) {
            body.read();
        }
        MediaSegment segment = uris.findSegment(seg);
        // After that partial read, the player holds no bytes for the segment.
        assertNull(player.getSegment(segment), "a partly read segment is not kept");
        try (InputStream body = handler.getCacheResponse(URI.create(seg), "GET").getBody()) {
            // Reading until -1 consumes the whole body, and only that makes the player keep the
            // segment.
            while (body.read() >= 0) { }
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, player.getSegment(segment));
        handler.unregister();
    }
}
