/*
 * M3u8Parser.parseMaster turns master playlist text into StreamInfo entries. Each
 * #EXT-X-STREAM-INF line supplies bandwidth, height and codecs for the URL on the next line, and
 * that URL is resolved against the base. The parsed master is also registered in PlaylistRegistry
 * under the base. Text without the #EXTM3U header is refused with M3u8Exception.
 */
package feature.livetv.data.m3u8;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.livetv.PlaylistRegistry;

/** The live TV window reads its stream list from a master playlist. */
class M3u8ParserTest {

    /**
     * BASE is both where relative stream URLs resolve from and the registry key the parsed master
     * is stored under.
     */
    private static final String BASE = "http://localhost/live/master.m3u8";

    @Test
    void masterPlaylistGivesStreamsWithResolvedUrls() throws Exception {
        // The CODECS value is quoted and holds a comma, so the comma inside the quotes must not
        // split attributes. orphan.m3u8 has no STREAM-INF before it, which leaves two streams.
        String text = "#EXTM3U\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f, mp4a.40.2\"\n"
            + "hd/index.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=64000\n"
            + "https://cdn.localhost/audio.m3u8\n"
            + "orphan.m3u8\n";
        MasterPlaylist master = M3u8Parser.parseMaster(BASE, text);

        List<StreamInfo> streams = master.getStreams();
        assertEquals(2, streams.size());
        StreamInfo hd = streams.get(0);
        // The relative URL comes back resolved against BASE, while the absolute CDN URL is kept as
        // written.
        assertEquals("http://localhost/hd/index.m3u8", hd.getUrl());
        assertEquals(1280000, hd.getBandwidth());
        // The height is the part of RESOLUTION after the x: 1280x720 gives 720.
        assertEquals(720, hd.getHeight());
        // The codec list is split at the comma, and the space after it is dropped.
        assertArrayEquals(new String[] {"avc1.4d401f", "mp4a.40.2"}, hd.getCodecs());
        assertEquals("https://cdn.localhost/audio.m3u8", streams.get(1).getUrl());
        // PlaylistRegistry is static, so the parse leaves this master there for other code and
        // other tests.
        assertSame(master, PlaylistRegistry.getMaster(BASE));
    }

    @Test
    void playlistWithoutHeaderIsRefused() {
        assertThrows(M3u8Exception.class, () -> M3u8Parser.parseMaster(BASE, "index.m3u8\n"));
    }
}
