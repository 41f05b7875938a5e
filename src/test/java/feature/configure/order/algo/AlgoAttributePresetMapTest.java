/*
 * Tests AlgoAttributePresetMap, built from an AlgoAttributeMap that holds a strategy attribute
 * plus two others. The tests cover the strategy queries, the rebuild against an AlgoExchanges
 * registry, and copyFrom. exchangesWith makes a registry with one exchange, keyed "exch", holding
 * a single Algorithm with the given attribute names. A rebuild keeps only the presets that
 * algorithm knows. The "retired" attribute is in every preset map but in no algorithm, so it shows
 * what a rebuild drops.
 */
package feature.configure.order.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchange;
import norrivio.algo.AlgoExchanges;
import norrivio.algo.Algorithm;
import org.junit.jupiter.api.Test;

/** Saved algo parameter presets: taken from the order's algo attributes, the chosen strategy, and rebuilt against the algo's attributes. */
class AlgoAttributePresetMapTest {

    /**
     * Integer.MAX_VALUE is the int argument and the value is passed twice; a null value gives null
     * for both, which exchangesWith uses for blank algorithm attributes.
     */
    private static AlgoAttribute attribute(String name, String value) {
        return new AlgoAttribute(new AlgoAttributeContent(name), Integer.MAX_VALUE, value, value);
    }

    /**
     * The strategy attribute goes in first, then "adaptivePriority"=Urgent and "retired"=x, so
     * every map built here has three entries; a null or empty strategy still adds the attribute.
     */
    private static AlgoAttributePresetMap presets(String strategy) {
        AlgoAttributeMap map = new AlgoAttributeMap();
        for (AlgoAttribute a : new AlgoAttribute[] {attribute(AlgoAttributeMap.STRATEGY, strategy),
                attribute("adaptivePriority", "Urgent"), attribute("retired", "x")}) {
            map.addElement(a);
        }
        return new AlgoAttributePresetMap(map);
    }

    /**
     * The Algorithm gets the algo name for all three constructor arguments, and each named
     * attribute is added with a null value, so the rebuild test can check that saved values are
     * not written into it.
     */
    private static AlgoExchanges exchangesWith(String algo, String... attributeNames) {
        Algorithm algorithm = new Algorithm(algo, algo, algo);
        java.util.Arrays.stream(attributeNames).forEach(n -> algorithm.getAttributeMap().addElement(attribute(n, null)));
        AlgoExchange exchange = new AlgoExchange();
        exchange.getAlgorithmsMap().put(algo, algorithm);
        AlgoExchanges exchanges = new AlgoExchanges();
        exchanges.getAlgoExchangeMap().put("exch", exchange);
        return exchanges;
    }

    @Test
    void presetsTakenFromAnOrdersAttributesNameTheStrategy() {
        AlgoAttributePresetMap map = presets("Adaptive");
        assertEquals(3, map.size());
        assertEquals("Urgent", map.get("adaptivePriority").getValue());
        assertEquals("Adaptive", map.getSelectedStrategy());
        assertTrue(map.hasStrategySelector());
        // isAdaptive is true when the strategy is "Adaptive" and false for "Vwap".
        assertTrue(map.isAdaptive());
        assertFalse(presets("Vwap").isAdaptive());
    }

    @Test
    void emptyOrMissingStrategyMeansNoSelection() {
        // An empty strategy is kept as "" but counts as no selector, and null stays null; with no
        // strategy the rebuild is empty even though the registry holds an Adaptive algorithm.
        AlgoAttributePresetMap empty = presets("");
        assertFalse(empty.hasStrategySelector());
        assertEquals("", empty.getSelectedStrategy());
        AlgoAttributePresetMap none = presets(null);
        assertFalse(none.hasStrategySelector());
        assertNull(none.getSelectedStrategy());
        assertTrue(none.buildAttributeMap(null, exchangesWith("Adaptive", "strategy"), false).isEmpty());
    }

    @Test
    void rebuildKeepsOnlyTheAlgorithmsOwnAttributesWithTheSavedValues() {
        AlgoExchanges exchanges = exchangesWith("Adaptive", AlgoAttributeMap.STRATEGY, "adaptivePriority");
        // The Adaptive algorithm knows only the strategy and adaptivePriority, so of the three
        // presets "retired" is dropped, giving two attributes that carry the saved values.
        AlgoAttributeMap built = presets("Adaptive").build(null, exchanges, false);
        assertEquals(2, built.size());
        assertEquals("Urgent", built.get("adaptivePriority").getValue());
        assertEquals("Adaptive", built.get(AlgoAttributeMap.STRATEGY).getValue());
        assertNull(exchanges.findExchange("Adaptive").getAlgorithmsMap().get("Adaptive").getAttributeMap()
                .get("adaptivePriority").getValue()); // the algorithm's own attribute is left as it was
        // The registry has no Vwap algorithm, and a null registry has none at all; both rebuilds
        // yield an empty map.
        assertTrue(presets("Vwap").buildAttributeMap(null, exchanges, false).isEmpty());
        assertTrue(presets("Adaptive").buildAttributeMap(null, null, false).isEmpty());
    }

    @Test
    void copyFromReplacesTheContentWithCopies() {
        AlgoAttributePresetMap target = presets("Vwap");
        // An entry only the target has; after copyFrom it must be gone, the content must equal the
        // source's, and the entries must be distinct objects.
        target.addPreset(new AlgoAttributePreset().fromString("4091=onlyHere"));
        AlgoAttributePresetMap source = presets("Adaptive");
        target.copyFrom(source);
        assertEquals(source, target);
        assertFalse(target.containsKey("onlyHere"));
        // Compared by reference: equal content but not the same instance, so the copy does not
        // share the source's preset objects.
        assertFalse(source.get("adaptivePriority") == target.get("adaptivePriority"));
    }
}
