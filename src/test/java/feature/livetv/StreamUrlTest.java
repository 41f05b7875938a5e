/*
 * StreamUrl equality and hash depend on the key alone. createIndexed hands out a new key on each
 * call, even for the same URL and priority. create with a null key gives streams that are equal
 * and hash alike.
 */
package feature.livetv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/** Stream urls of the TV service: streams are told apart by their keys. */
class StreamUrlTest {

    @Test
    void streamsAreTheSameWhenTheirKeysAre() {
        StreamUrl first = StreamUrl.createIndexed("http://tv/live.m3u8", 3);
        StreamUrl again = StreamUrl.createIndexed("http://tv/live.m3u8", 3);
        assertNotEquals(first, again, "each indexed stream gets a key of its own");
        assertEquals(3, first.getPriority());
        // create rebuilds a stream from just the key, and it still equals the indexed one it came
        // from.
        assertEquals(first, StreamUrl.create(first.getKey()), "the url plays no part");
        assertEquals(first.hashCode(), StreamUrl.create(first.getKey()).hashCode());
    }

    @Test
    void streamsWithoutKeyAreEqualAndHashAlike() {
        assertEquals(StreamUrl.create(null), StreamUrl.create(null));
        assertEquals(StreamUrl.create(null).hashCode(), StreamUrl.create(null).hashCode());
    }
}
