/*
 * Tests the per-model callbacks of the ideal-model bootstrap. Every callback shares one pending
 * set and one result map, and the callback whose model answers last hands the map to the listener,
 * once. A snapshot goes into the map only when its value is positive. Null, zero and negative
 * snapshots still count as answers but are left out.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The ideal-model bootstrap collects one account snapshot per model and hands the map over once all have answered. */
class ModelLoadCallbackTest {

    private final IdealModelsBootstrapChecker checker = new IdealModelsBootstrapChecker();
    private final List<Map<String, ModelSnapshot>> ready = new ArrayList<>();

    /**
     * This builds a snapshot whose only entry is BASE cash, with the given value passed for both
     * of its amounts.
     */
    private static ModelSnapshot snapshot(String id, double cashInBase) {
        return new ModelSnapshot(id, false, null,
                List.of(new CurrencyMarketValue("BASE", null, cashInBase, cashInBase, null)), null, null);
    }

    /** One load callback per model name, sharing the collections, as the bootstrap run creates them. */
    private Map<String, ModelLoadCallback> run(String... names) {
        // Every callback gets the same pending set and map, so the last one to answer can tell
        // that all the models are done.
        Set<String> pending = new HashSet<>(List.of(names));
        Map<String, ModelSnapshot> models = new HashMap<>();
        Map<String, ModelLoadCallback> callbacks = new HashMap<>();
        for (String name : names) {
            callbacks.put(name, new ModelLoadCallback(checker, name, ready::add, models, pending));
        }
        return callbacks;
    }

    @Test
    void mapIsHandedOverOnceEveryModelAnsweredWithoutTheUnusableOnes() {
        Map<String, ModelLoadCallback> cbs = run("GROWTH", "INCOME", "BROKEN");
        ModelSnapshot growth = snapshot("GROWTH", 250_000);

        cbs.get("GROWTH").execute(growth);
        assertTrue(ready.isEmpty(), "two models still outstanding");
        // A null snapshot still counts as an answer, so only INCOME is left.
        cbs.get("BROKEN").execute(null);
        assertTrue(ready.isEmpty(), "INCOME still outstanding");
        // INCOME answers last, but -10 is not positive, so it is not put in the map.
        cbs.get("INCOME").execute(snapshot("INCOME", -10));

        assertEquals(1, ready.size());
        // Only GROWTH, at 250,000, is in the map that was handed over.
        assertEquals(Map.of("GROWTH", growth), ready.get(0));
    }

    @Test
    void modelsWithoutPositiveValueAreDroppedAndAnAllUnusableRunReportsAnEmptyMap() {
        Map<String, ModelLoadCallback> cbs = run("ZERO", "MISSING");

        cbs.get("ZERO").execute(snapshot("ZERO", 0));
        assertTrue(ready.isEmpty());
        cbs.get("MISSING").execute(null);

        assertEquals(1, ready.size());
        // ZERO answered with 0 and MISSING with null, so the map is handed over empty.
        assertTrue(ready.get(0).isEmpty(), "a zero net liquidation value does not qualify");
    }
}
