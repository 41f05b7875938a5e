package app.dependency;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompositeDependencyTest {

    /** A child whose result the test reports. */
    static final class Child extends ResolvableDependency {
        final String name;
        Child(String name) { this.name = name; }
        @Override protected void doResolve() {}
        @Override public String getName() { return name; }
        @Override public String getFailMessage() { return getStatus().isFail() ? "down" : ""; }
        @Override public void onDependencyReady(Dependable d) {}
        @Override public void onDependencyFailed(Dependable d, String e) {}
        @Override public void onAllResolved() { setStatus(ResolvingStatus.INIT); }
        void ready() { setStatusAndNotify(ResolvingStatus.READY); notifyListenersReady(); }
        void fail() { setStatusAndNotify(ResolvingStatus.FAIL); notifyListenersFailed(); }
    }

    static final class Told implements DependencyListener {
        final List<String> events = new ArrayList<>();
        @Override public void onDependencyReady(Dependable d) { events.add("ready " + d.getName()); }
        @Override public void onDependencyFailed(Dependable d, String e) { events.add("failed " + e); }
    }

    @Test
    void aFailedGroupStaysFailedAndNamesItsFailedChildren() {
        Child a = new Child("A"), b = new Child("B");
        AndDependencyGroup group = new AndDependencyGroup();
        group.addDependency(a);
        group.addDependency(b);
        group.addDependency(a); // a duplicate is skipped
        assertEquals("DpdGrp[A][B]", group.getName());
        Told told = new Told();
        group.resolve(told);
        a.fail();
        b.ready();
        assertEquals(List.of("failed (A down)"), told.events);
        assertTrue(group.getStatus().isFail());
    }

    @Test
    void lastListenerLeavingResetsTheGroupAndItsChildren() {
        Child a = new Child("A");
        SetDependency set = new SetDependency();
        set.addDependency(a);
        Told told = new Told();
        set.resolve(told);
        a.ready();
        assertEquals(List.of("ready DpdSet[A]"), told.events);
        set.removeListener(told);
        assertTrue(set.getStatus().needResolving());
        assertTrue(a.getStatus().needResolving()); // the set was a's only listener
        set.resolve(told);
        assertTrue(set.getStatus().isChecking());
    }

    @Test
    void aDependencyFailureCarriesTheCacheError() {
        MapDependencyCacheTest.Cache cache = new MapDependencyCacheTest.Cache();
        Dependency<String, Double> dpd = cache.dependencyFor("XYZ");
        Told told = new Told();
        dpd.resolve(told);
        cache.publishError("XYZ", "no data");
        assertEquals(List.of("failed no data"), told.events);
        assertEquals("no data", dpd.getFailMessage());
    }
}
