package feature.livetv.data;

import static org.junit.jupiter.api.Assertions.*;

import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;
import feature.livetv.data.stream.LiveStreamCache;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** An audio stream's playlist starts at a segment that was fetched in the background, not at one still missing. */
@Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SegmentCheckerTest {

    @TempDir
    Path dir;
    private final LiveStreamCache cache = new LiveStreamCache();

    @AfterEach
    void release() {
        cache.destroy();
    }

    /** A playlist of segments n first..; only the named sequences exist as files. */
    private MediaPlaylist playlist(int first, int count, int... present) throws Exception {
        MediaPlaylist list = new MediaPlaylist(dir.toUri().toString());
        list.addTag("#EXT-X-TARGETDURATION:1");
        list.addTag("#EXT-X-MEDIA-SEQUENCE:" + first);
        for (int n : present) {
            Files.write(dir.resolve("s" + n + ".ts"), new byte[] {(byte) n});
        }
        for (int n = first; n < first + count; n++) {
            MediaSegment segment = new MediaSegment();
            segment.parseInfo("#EXTINF:1.0,");
            segment.setRawUrl("s" + n + ".ts");
            segment.setUrl(dir.resolve("s" + n + ".ts").toUri().toString());
            list.addSegment(segment);
        }
        return list;
    }

    private static String start(Object response) throws Exception {
        try (InputStream in = ((java.net.CacheResponse) response).getBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.substring(body.indexOf("SEQUENCE:") + 9, body.indexOf('\n', body.indexOf("SEQUENCE:")));
        }
    }

    @Test
    void theAudioPlaylistStartsAtTheNewestFetchedSegmentBeforeTheLastTwo() throws Exception {
        // s2 cannot be fetched, so the start falls back to s1; s3 and s4 are too new to start at
        assertEquals("1", start(cache.getResponse(playlist(0, 5, 0, 1, 3, 4), null, true)));
    }

    @Test
    void aReloadStartsRightAfterTheSegmentLastSent() throws Exception {
        MediaPlaylist first = playlist(0, 3, 0, 1, 2, 3, 4);
        cache.getResponse(first, null, true);
        MediaSegment sent = first.getSegments().get(1);
        assertEquals("2", start(cache.getResponse(playlist(1, 4, 0, 1, 2, 3, 4), sent, true)));
        MediaPlaylist reload = playlist(3, 3);
        assertEquals("5", start(cache.getResponse(reload, reload.getSegments().get(2), true)),
                "the last segment sent, still the newest: the start stays on it");
        assertEquals("6", start(cache.getResponse(playlist(6, 3), sentAt(6), true)),
                "nothing after it can be fetched: the list starts from the top");
    }

    private MediaSegment sentAt(int n) throws Exception {
        return playlist(n, 1).getSegments().get(0);
    }
}
