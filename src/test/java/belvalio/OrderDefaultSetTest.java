/*
 * Tests the order preset tree: which node a lookup lands on for a security type, symbol and
 * trading class. The fallback runs from the symbol's preset, to its type's node, to the root. A
 * preset can be added only under a type already in the tree. Other tests cover syncing defaults
 * twice, STRICT lookup on a fresh tree, the cash root and lookup by preset name.
 */
package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import norrivio.Attributes;

/** The order preset tree: which preset a contract's orders start from, and presets added under their security type. */
class OrderDefaultSetTest {

    /**
     * Created through createDefaultSet for each test instance, so presets added in one test belong
     * to that instance's tree.
     */
    private final OrderDefaultSet set = OrderDefaultSet.createDefaultSet(ClientContext.getInstance());

    private static OrderDefault preset(String secType, String symbol, ColumnFilter type) {
        return new OrderDefault(secType, symbol, Attributes.forSecType(type));
    }

    /**
     * A type node has no symbol, so it prints as, for example, "OPT/null".
     */
    private static String at(OrderDefaultLink link) {
        return link.getSecTypeName() + "/" + link.getSymbol();
    }

    @Test
    void aContractGetsItsSymbolsPresetElseItsTypesElseTheRoot() {
        assertTrue(set.addPreset(preset("STK", "IBM", ColumnFilter.STOCK)));
        assertFalse(set.addPreset(preset("ZZZ", "IBM", ColumnFilter.STOCK))); // no such type in the tree
        assertEquals("STK/IBM", at(set.findLink("STK", null, "IBM", null)));
        // MSFT has no preset of its own, so the lookup stops at the STK type node itself.
        assertSame(set.getRoot().findChild("STK", null), set.findLink("STK", null, "MSFT", null));
        // An OPT lookup with a stock underlying and symbol IBM lands on the OPT type node, not on
        // the STK/IBM preset.
        assertEquals("OPT/null", at(set.findLink("OPT", ColumnFilter.STOCK, "IBM", null)));
        assertSame(set.getRoot(), set.findLink("ZZZ", null, "IBM", null));
        assertEquals("BAG/COMB", at(set.findLink("BAG", null, "SPY", null))); // combos share one preset
        assertEquals("STK/IBM", at(set.linkFor(new Contract2(8265, "IBM", ColumnFilter.STOCK, "SMART", "USD"))), "a contract is looked up by its type's code");
    }

    @Test
    void aCurrencyPairsTradingClassPresetComesBeforeItsSymbols() {
        set.addPreset(preset("CASH", "EUR", ColumnFilter.CASH));
        set.addPreset(preset("CASH", "EUR.GBP", ColumnFilter.CASH));
        // With trading class EUR.GBP, the class preset wins over the EUR symbol preset. An empty
        // class falls back to EUR, and CHF, having no preset, falls to the CASH node.
        assertEquals("CASH/EUR.GBP", at(set.findLink("CASH", null, "EUR", "EUR.GBP")));
        assertEquals("CASH/EUR", at(set.findLink("CASH", null, "EUR", "")));
        assertEquals("CASH/null", at(set.findLink("CASH", null, "CHF", null)));
    }

    @Test
    void syncingAgainAddsNoDuplicateDefaults() {
        set.syncDefaults(ClientContext.getInstance());
        // The child count after one sync is the baseline, and a second sync must leave it
        // unchanged.
        int before = set.getRoot().getChildCount();
        set.syncDefaults(ClientContext.getInstance());
        assertEquals(before, set.getRoot().getChildCount());
    }

    @Test
    void presetLookupsWalkAFreshTreeWhoseTypesHaveNoChildren() {
        assertEquals("OPT/null", at(set.findMatchingLink(new OrderDefault(ColumnFilter.OPT), OrderDefaultSet.LookupStrategy.STRICT)));
        assertSame(set.getRoot().findChild("CASH", null), set.getCashRoot());
        // Renaming the FUT node's preset is what lets findByName locate that node.
        set.getRoot().findChild("FUT", null).getPreset().setPresetName("My futures");
        assertEquals("FUT", set.findByName("My futures").getSecTypeName());
    }
}
