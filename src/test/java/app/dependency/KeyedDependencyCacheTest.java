package app.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A keyed cache whose values are dependency groups on other caches: a key is published once its group resolves, or fails with the group's reason. */
class KeyedDependencyCacheTest {

    /** A source cache whose loads are recorded; the test publishes its answers. */
    static final class Source extends MapDependencyCache<String, Double> {
        final List<String> loads = new ArrayList<>();
        private final String name;
        Source(String name) { this.name = name; }
        @Override protected void load(String key) { loads.add(key); }
        @Override protected String getCacheName() { return name; }
    }

    /** Like the mark price cache: each key waits on a set of the same key in two source caches. */
    static final class Keyed extends KeyedDependencyCache<String> {
        final Source mark = new Source("mark");
        final Source chain = new Source("chain");
        int created;
        boolean standalone; // keys that wait on nothing
        @Override protected ResolvableDependency createDependable(String key) {
            created++;
            SetDependency dpd = new SetDependency("set " + key);
            if (!standalone) {
                dpd.addDependency(mark.dependencyFor(key));
                dpd.addDependency(chain.dependencyFor(key));
            }
            return dpd;
        }
        @Override protected String getCacheName() { return "keyed"; }
    }

    static final class Told implements Callback<String, Dependable> {
        final List<String> events = new ArrayList<>();
        @Override public void onValue(String key, Dependable value) { events.add(key + " ready " + value.getName()); }
        @Override public void onError(String key, String error) { events.add(key + " failed " + error); }
    }

    @Test
    void keyIsPublishedWithItsDependableOnceAChildIsReady() {
        Keyed cache = new Keyed();
        Told first = new Told(), second = new Told();
        cache.subscribe("IBM", first);
        cache.subscribe("IBM", second); // still loading: no second group
        assertEquals(1, cache.created);
        assertEquals(List.of("IBM"), cache.mark.loads);
        assertEquals(List.of("IBM"), cache.chain.loads);
        assertEquals(List.of(), first.events);

        cache.mark.publish("IBM", 101.5);
        String told = "IBM ready set IBM[markDpd IBM][chainDpd IBM]";
        assertEquals(List.of(told), first.events);
        assertEquals(List.of(told), second.events);
        assertSame(DependencyCache.STATUS_READY, cache.getStatus("IBM"));
        assertTrue(cache.fetch("IBM").getStatus().isReady());

        cache.chain.publish("IBM", 1.0); // the key was told once already
        assertEquals(List.of(told), first.events);
        Told late = new Told();
        cache.subscribe("IBM", late);
        assertEquals(List.of(told), late.events);
        assertEquals(1, cache.created);
    }

    @Test
    void keyFailsOnlyWhenEveryChildFailedAndLaterSubscribersGetTheReason() {
        Keyed cache = new Keyed();
        Told told = new Told();
        cache.subscribe("XYZ", told);
        cache.mark.publishError("XYZ", "no mark");
        assertEquals(List.of(), told.events); // the chain may still answer
        cache.chain.publishError("XYZ", "no chain");
        assertEquals(1, told.events.size());
        String reason = told.events.get(0).substring("XYZ failed ".length()); // every child's reason, in set order
        assertTrue(reason.contains("(markDpd XYZ no mark)") && reason.contains("(chainDpd XYZ no chain)"), reason);
        assertEquals("(markDpd XYZ no mark)(chainDpd XYZ no chain)".length(), reason.length());
        assertSame(DependencyCache.STATUS_FAILED, cache.getStatus("XYZ"));
        assertNull(cache.fetch("XYZ"));

        Told late = new Told();
        cache.subscribe("XYZ", late);
        assertEquals(List.of("XYZ failed " + reason), late.events);
        assertEquals(1, cache.created);
    }

    @Test
    void aRemovedKeyIgnoresItsLateAnswerAndLoadsAnew() {
        Keyed cache = new Keyed();
        Told told = new Told();
        cache.subscribe("AAPL", told);
        cache.removeKey("AAPL");
        cache.mark.publish("AAPL", 5.0); // the old group answers after the key was dropped
        assertEquals(List.of(), told.events);
        assertNull(cache.getStatus("AAPL"));

        cache.refresh("AAPL"); // a new group, ready at once from the known mark
        assertEquals(2, cache.created);
        assertEquals(List.of("AAPL ready set AAPL[markDpd AAPL][chainDpd AAPL]"), told.events);
    }

    @Test
    void aKeyWaitingOnNothingIsPublishedAtOnce() {
        Keyed cache = new Keyed();
        cache.standalone = true;
        Told told = new Told();
        cache.subscribe("CASH", told);
        assertEquals(List.of("CASH ready set CASH"), told.events);
        assertEquals(List.of(), cache.mark.loads);
    }
}
