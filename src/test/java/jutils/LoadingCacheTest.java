/*
 * Checks that LoadingCache does not remember a failed load. The wrapped Cache throws on its first
 * call only, so the first fetch passes the exception to the caller. The second fetch for the same
 * key asks the loader again and delivers its value.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.models.Callback;

/** Values a loader gives, kept for a time and asked for once per key. */
class LoadingCacheTest {

    @Test
    void aLoaderThatFailedIsAskedAgainOnTheNextFetch() {
        int[] calls = {0};
        LoadingCache<String, String> cache = new LoadingCache<>(0, new Cache<String, String>() {
            @Override
            public void fetch(String key, Callback<String> callback) {
                // The counter makes only the first call fail; later calls answer with the key plus
                // an exclamation mark.
                if (calls[0]++ == 0) {
                    throw new IllegalStateException("offline");
                }
                callback.execute(key + "!");
            }
        });
        assertThrows(IllegalStateException.class, () -> cache.fetch("a", v -> { }));
        List<String> got = new ArrayList<>();
        cache.fetch("a", got::add);
        assertEquals(List.of("a!"), got);
    }
}
