/*
 * Tests AlgoAttributeMap, which holds AlgoAttribute entries keyed by the name in their content.
 * Adding an entry under a name already present replaces the earlier one. getAlgoName and
 * hasStrategySelector read the entry stored under STRATEGY, while toString and valueIterator go
 * over all entries.
 */
package norrivio.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An order's algo parameters, kept by parameter name. */
class AlgoGenericMapTest {

    private static AlgoAttribute attr(String name, Object value) {
        // The value's toString is passed as its text, or null for a null value, so the helper can
        // build parameters that have no value.
        return new AlgoAttribute(new AlgoAttributeContent(name), 0, value, value == null ? null : value.toString());
    }

    @Test
    void parametersAreKeptByNameAndListedOnePerLine() {
        AlgoAttributeMap map = new AlgoAttributeMap();
        // With nothing added, toString returns null rather than an empty string.
        assertNull(map.toString(), "an empty map has no text");
        map.addElement(attr("maxPctVol", "0.1"));
        AlgoAttribute strategy = attr(AlgoAttributeMap.STRATEGY, "Vwap");
        map.addElement(attr(AlgoAttributeMap.STRATEGY, "Twap"));
        // Twap is added first and Vwap second under the same name, so the map ends with two
        // entries and Vwap wins.
        map.addElement(strategy);
        assertEquals(2, map.size());
        assertSame(strategy, map.get(AlgoAttributeMap.STRATEGY), "a later parameter of the same name replaces the earlier");
        assertEquals("Vwap", map.getAlgoName());
        List<String> lines = Arrays.asList(map.toString().split("\n"));
        // Each expected line carries the name twice, as in maxPctVol=maxPctVol=0.1. The lines are
        // sorted before comparing, so the test does not rely on the map's iteration order.
        assertEquals(List.of("maxPctVol=maxPctVol=0.1", "strategy=strategy=Vwap"), lines.stream().sorted().toList());
        List<AlgoAttribute> values = new ArrayList<>();
        for (Iterator<AlgoAttribute> it = map.valueIterator(); it.hasNext();) {
            values.add(it.next());
        }
        assertEquals(2, values.size());
        // The iterator yields both stored entries, one of them equal to the strategy entry that
        // replaced Twap.
        assertTrue(values.contains(strategy));
    }

    @Test
    void strategySelectorNeedsANonEmptyStrategyValue() {
        AlgoAttributeMap map = new AlgoAttributeMap();
        map.addElement(attr("maxPctVol", "0.1"));
        assertFalse(map.hasStrategySelector(), "no strategy parameter");
        // An empty-string strategy value, and then a null one, each replace the previous strategy
        // and still leave no selector. Only a non-empty value turns the selector on.
        map.addElement(attr(AlgoAttributeMap.STRATEGY, ""));
        assertFalse(map.hasStrategySelector(), "an empty strategy value");
        map.addElement(attr(AlgoAttributeMap.STRATEGY, null));
        assertFalse(map.hasStrategySelector(), "no strategy value");
        map.addElement(attr(AlgoAttributeMap.STRATEGY, "Vwap"));
        assertTrue(map.hasStrategySelector());
    }
}
