package feature.livetv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import jutils.async.Callback;

import org.junit.jupiter.api.Test;

/** Stream urls of the TV service: keyed streams, and signed urls handed on to the player. */
class StreamUrlTest {

    @Test
    void streamsAreTheSameWhenTheirKeysAre() {
        StreamUrl first = StreamUrl.createIndexed("http://tv/live.m3u8", 3);
        StreamUrl again = StreamUrl.createIndexed("http://tv/live.m3u8", 3);
        assertNotEquals(first, again, "each indexed stream gets a key of its own");
        assertEquals(3, first.getPriority());
        assertEquals(first, StreamUrl.create(first.getKey()), "the url plays no part");
        assertEquals(first.hashCode(), StreamUrl.create(first.getKey()).hashCode());
    }

    private static final class Recorder extends ArrayList<Object> implements Callback<String> {
        @Override
        public void onSuccess(String result) {
            add(result);
        }

        @Override
        public void onFailure(Throwable error) {
            add(error);
        }
    }

    @Test
    void theSignedQueryIsAddedToTheStreamUrl() {
        StreamUrl stream = StreamUrl.createIndexed("http://tv/live.m3u8", 1);
        Recorder player = new Recorder();
        UrlSignCallback sign = new UrlSignCallback(stream, player);
        sign.onSuccess("https://signer/sign?token=ab&exp=9");
        sign.onSuccess("token=cd");
        IllegalStateException refused = new IllegalStateException("refused");
        sign.onFailure(refused);
        assertEquals(List.of("http://tv/live.m3u8?token=ab&exp=9", "http://tv/live.m3u8?token=cd", refused), player);
        assertEquals(sign, new UrlSignCallback(StreamUrl.create(stream.getKey()), player));
        assertNotEquals(sign, new UrlSignCallback(stream, new Recorder()), "another player's callback");
    }
}
