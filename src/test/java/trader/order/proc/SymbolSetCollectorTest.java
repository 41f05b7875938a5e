/*
 * Feeds SymbolSetCollector one order at a time, with the same three collections shared across
 * collectors, and checks how they fill. With a value, the value is recorded under the order's
 * group key and the symbol joins that key's set. With an empty or null value, the symbol goes to
 * the BASE group. In every case the symbol also lands in the shared set of all symbols.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

/** Batch transmit grouping: the commission check's values group each algo order's symbol by key. */
class SymbolSetCollectorTest {

    private static Order order(int conid, String symbol) {
        // The contracts get no column filter; only the conid and the symbol vary.
        return new Order(new Contract2(conid, symbol, null, "SMART", "USD"), "U-SSC");
    }

    @Test
    void symbolsGroupUnderTheirKeyAndAllSymbols() {
        Map names = new HashMap<>();
        Map sets = new HashMap<>();
        Set all = new HashSet<>();
        Order a = order(7101, "SSCA");
        // b differs from a only in its symbol, and the test expects both to share a's group key.
        Order b = order(7101, "SSCB");
        new SymbolSetCollector(null, a, names, sets, all).collect("Preset one");
        new SymbolSetCollector(null, b, names, sets, all).collect("Preset one");

        assertEquals("Preset one", names.get(a.groupKey()));
        assertEquals(Set.of("SSCA", "SSCB"), sets.get(a.groupKey()), "the second order joins the first one's set");
        assertEquals(Set.of("SSCA", "SSCB"), all);
    }

    @Test
    void ordersWithoutValueGoToTheBaseGroup() {
        Map names = new HashMap<>();
        Map sets = new HashMap<>();
        Set all = new HashSet<>();
        // The empty string and null both count as no value.
        new SymbolSetCollector(null, order(7102, "SSCC"), names, sets, all).collect("");
        new SymbolSetCollector(null, order(7103, "SSCD"), names, sets, all).collect(null);

        assertEquals(Map.of(), names, "no display value is recorded without a value");
        assertEquals(Set.of("SSCC", "SSCD"), sets.get("BASE"));
        assertEquals(Set.of("SSCC", "SSCD"), all);
    }
}
