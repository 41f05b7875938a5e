package feature.livetv.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.livetv.LiveTvPlayer;
import feature.livetv.StreamUrl;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Time-shifted play: the playlist served starts at the segment the time shift has reached. */
class LiveTvTimeShiftUriManagerTest {

    @TempDir
    Path dir;
    private final LiveTvPlayer player = new LiveTvPlayer();
    private final List<LiveTvUriManager> managers = new ArrayList<>();
    private TypeSelectAction stream;

    @BeforeEach
    void playlist() throws Exception {
        Path list = Files.writeString(dir.resolve("live.m3u8"), "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:40\n"
                + "#EXTINF:10.0,\ns40.ts\n#EXTINF:10.0,\ns41.ts\n#EXTINF:10.0,\ns42.ts\n");
        stream = new TypeSelectAction(StreamUrl.createIndexed(list.toUri().toString(), 1));
    }

    @AfterEach
    void release() {
        player.release();
        managers.forEach(LiveTvUriManager::register);
    }

    private LiveTvUriManager manager(LiveTvUriManager previous) {
        LiveTvUriManager manager = new LiveTvTimeShiftUriManager("tv", stream, player, previous);
        managers.add(manager);
        return manager;
    }

    private static String served(LiveTvUriManager manager) throws Exception {
        try (InputStream in = manager.getCacheResponse(URI.create("http://tv/any.m3u8"), "GET").getBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void aNewShiftStartsAtTheFirstSegmentAndAFollowingOneAnIntervalOn() throws Exception {
        LiveTvUriManager fresh = manager(null);
        String first = served(fresh);
        assertTrue(first.contains("#EXT-X-MEDIA-SEQUENCE:40\n") && first.contains("s40.ts"), first);
        String next = served(manager(fresh));
        assertTrue(next.contains("#EXT-X-MEDIA-SEQUENCE:41\n") && !next.contains("s40.ts") && next.contains("s42.ts"), next);
        String plain = served(manager(new LiveTvUriManager("tv", stream, player)));
        assertTrue(plain.contains("s40.ts"), "a shift after plain play starts anew");
    }
}
