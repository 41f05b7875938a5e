/*
 * Tests the MapDependencyCache base through a subclass that records load calls instead of
 * fetching. The first subscribe of a key triggers one load. publish and publishError reach the
 * current subscribers and are stored for later ones. Once the last listener unsubscribes, the
 * value is dropped.
 */
package app.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MapDependencyCacheTest {

    /** A cache whose loads are recorded; the test publishes the answers. */
    static class Cache extends MapDependencyCache<String, Double> {
        /**
         * Keys in the order load was called; the list shows a key is never loaded twice while it
         * has subscribers.
         */
        final List<String> loads = new ArrayList<>();
        @Override protected void load(String key) { loads.add(key); }
        @Override protected String getCacheName() { return "test"; }
    }

    /**
     * Records values as "key=value" and errors as "key!error".
     */
    static class Listener implements Callback<String, Double> {
        final List<String> events = new ArrayList<>();
        @Override public void onValue(String key, Double value) { events.add(key + "=" + value); }
        @Override public void onError(String key, String error) { events.add(key + "!" + error); }
    }

    @Test
    void oneLoadPerKeyAndEverySubscriberGetsTheValue() {
        Cache cache = new Cache();
        Listener first = new Listener(), second = new Listener(), late = new Listener();
        cache.subscribe("IBM", first);
        // A second subscriber before any answer causes no second load.
        cache.subscribe("IBM", second);
        assertEquals(List.of("IBM"), cache.loads);
        cache.publish("IBM", 101.5);
        assertEquals(List.of("IBM=101.5"), first.events);
        assertEquals(List.of("IBM=101.5"), second.events);
        // A late subscriber receives the stored value at once, without a load.
        cache.subscribe("IBM", late);
        assertEquals(List.of("IBM=101.5"), late.events);
        assertEquals(1, cache.loads.size());
    }

    @Test
    void errorsReachLaterSubscribersAndTheLastUnsubscribeDropsTheValue() {
        Cache cache = new Cache();
        Listener listener = new Listener(), late = new Listener();
        cache.subscribe("XYZ", listener);
        cache.publishError("XYZ", "no such contract");
        // A stored error reaches a later subscriber the same way a value does.
        cache.subscribe("XYZ", late);
        assertEquals(List.of("XYZ!no such contract"), late.events);

        cache.subscribe("AAPL", listener);
        cache.publish("AAPL", 10.0);
        // The last unsubscribe drops the stored value, so fetch returns null.
        cache.unsubscribe("AAPL", listener);
        assertNull(cache.fetch("AAPL"));
        // With no subscriber left, refresh loads nothing: the only AAPL entry in loads comes from
        // the subscribe.
        cache.refresh("AAPL");
        assertEquals(List.of("XYZ", "AAPL"), cache.loads);
    }
}
