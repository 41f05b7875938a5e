package feature.livetv.data.stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;
import java.io.InputStream;
import java.net.CacheResponse;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Live stream playlist cache: the current playlist response, kept until its segments change, and recent segments found by key. */
class LiveStreamCacheTest {

    private final LiveStreamCache cache = new LiveStreamCache();

    @AfterEach
    void release() {
        cache.destroy();
    }

    private static MediaPlaylist playlist(int firstSequence, String... names) {
        MediaPlaylist list = new MediaPlaylist("http://tv/");
        list.addTag("#EXT-X-MEDIA-SEQUENCE:" + firstSequence);
        for (String name : names) {
            MediaSegment segment = new MediaSegment();
            segment.parseInfo("#EXTINF:4.0,");
            segment.setRawUrl(name + ".ts?t=1");
            segment.setUrl("http://tv/" + name + ".ts?t=1");
            list.addSegment(segment);
        }
        return list;
    }

    private static String body(CacheResponse response) throws Exception {
        try (InputStream in = response.getBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void theResponseServesThePlaylistAndIsKeptWhileItsSegmentsAreTheSame() throws Exception {
        assertNull(cache.getResponse(playlist(0), null, false), "an empty playlist gives nothing yet");
        CacheResponse first = cache.getResponse(playlist(5, "a5", "a6"), null, false);
        String text = body(first);
        assertTrue(text.startsWith("#EXTM3U\n"));
        assertTrue(text.contains("#EXT-X-MEDIA-SEQUENCE:5\n") && text.indexOf("a5.ts") < text.indexOf("a6.ts"), text);
        assertEquals("application/vnd.apple.mpegurl", first.getHeaders().get("Content-Type").get(0));
        assertSame(first, cache.getResponse(playlist(5, "a5", "a6"), null, false), "same segments: same response");
        assertSame(first, cache.getResponse(playlist(9), null, false), "an empty reload keeps the current one");
        assertNotSame(first, cache.getResponse(playlist(6, "a6", "a7"), null, false));
    }

    @Test
    void segmentsThatLeftThePlaylistAreFoundWithinTenOfTheNewFirst() {
        assertNull(cache.findSegment("a0.ts"), "nothing before the first playlist");
        cache.getResponse(playlist(0, "a0", "a1", "a2"), null, false);
        assertEquals(1, cache.findSegment("a1.ts").getSequence());
        cache.getResponse(playlist(12, "b12", "b13"), null, false);
        assertEquals(13, cache.findSegment("b13.ts").getSequence());
        assertEquals(2, cache.findSegment("a2.ts").getSequence(), "12 - 10 is still recent");
        assertNull(cache.findSegment("a1.ts"), "older than the window");
        cache.getResponse(playlist(14, "b14"), null, false);
        assertEquals(12, cache.findSegment("b12.ts").getSequence(), "recent segments carry over again");
        assertNull(cache.findSegment("a2.ts"), "the window moves with the new first segment");
    }

    @Test
    void aKeyInTheCurrentPlaylistWinsOverTheRecentOne() {
        cache.getResponse(playlist(0, "x", "y"), null, false);
        cache.getResponse(playlist(3, "x", "z"), null, false);
        assertEquals(3, cache.findSegment("x.ts").getSequence());
    }
}
