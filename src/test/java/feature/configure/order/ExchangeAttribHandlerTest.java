/*
 * Uses the full rule list from OrderAttributeSets three ways: evaluate asks whether every rule
 * matches, filter returns the differing rules as a ProtectedItemList, and applyAll copies from its
 * first preset to its second. It also calls the shared exchange rule on its own. The last test
 * changes the session-wide advanced feature on the ClientContext singleton. It records the old
 * setting first and restores it in a finally block, so the change does not leak into other tests.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jclient.SessionFeatures;
import jfix.OCAType;

/**
 * Order presets compared and copied through the full rule list: the exchange
 * (ExchangeAttribHandler) and OCA type (OcaAttribHandler) count for every active stock preset, the strategy flag (StrategyAttribHandler)
 * and the gated value (GatedRule) only in advanced mode.
 */
class ExchangeAttribHandlerTest {

    /**
     * Stock presets that differ only in exchange, so any other difference comes from what a test
     * sets afterwards.
     */
    private static OrderDefault preset(String exchange) {
        OrderDefault d = new OrderDefault("STK", null, null);
        d.setExchange(exchange);
        return d;
    }

    @Test
    void presetsThatDifferByExchangeAndOcaTypeAreFlaggedAndCopyingCarriesBoth() {
        ProtectedItemList all = OrderAttributeSets.allAttributeList();
        OrderDefault smart = preset("SMART");
        OrderDefault island = preset("ISLAND");
        island.setOcaType(OCAType.CANCEL_ON_FILL_WITH_BLOCK);

        assertTrue(all.evaluate(smart, preset("SMART"), false));
        assertFalse(all.evaluate(smart, island, false));
        List<OrderRule> differing = Arrays.asList(all.filter(smart, island).toArray());
        // The expected list has the OCA rule before the exchange rule, so this assertion also
        // fixes the order in which filter returns them.
        assertEquals(List.of(OrderAttributeSets.ocaAttribHandler, OrderAttributeSets.exchangeAttribHandler), differing);

        // Copies island's exchange and OCA type onto smart, after which evaluate finds every rule
        // matching.
        all.applyAll(island, smart);
        assertEquals("ISLAND", smart.getExchange());
        assertEquals(OCAType.CANCEL_ON_FILL_WITH_BLOCK, smart.getOcaType());
        assertTrue(all.evaluate(smart, island, false));
    }

    @Test
    void aSwitchedOffPresetIgnoresTheExchange() {
        OrderRule exchange = OrderAttributeSets.exchangeAttribHandler;
        OrderDefault off = preset("SMART");
        off.setActive(false);
        assertTrue(exchange.matches(off, preset("ISLAND")));
        // A switched-off original resolves to 1 even though ISLAND and ARCA differ, just as
        // matches ignores the exchange on the line above.
        assertEquals(1, exchange.resolve(off, preset("ISLAND"), preset("ARCA")));
        assertFalse(exchange.matches(preset("SMART"), preset("ISLAND")));
    }

    @Test
    void strategyAndGatedValueCountOnlyInAdvancedMode() {
        SessionFeatures features = ClientContext.instance().features();
        boolean was = features.advanced().isEnabled();
        OrderDefault plain = preset("SMART");
        OrderDefault other = preset("SMART");
        other.setStrategy(true);
        other.setGatedValue("G1");
        try {
            features.setEnabled("advanced", false);
            // With advanced mode off, neither the strategy flag nor the gated value is compared,
            // so the presets evaluate as matching.
            assertTrue(OrderAttributeSets.allAttributeList().evaluate(plain, other, false));

            features.setEnabled("advanced", true);
            ProtectedItemList differing = OrderAttributeSets.allAttributeList().filter(plain, other);
            assertEquals(2, differing.size(), "strategy and gated value");
            // The two differing rules may come back in either order, so each type is looked for in
            // both positions.
            assertTrue(differing.get(0) instanceof GatedRule || differing.get(1) instanceof GatedRule);
            assertTrue(differing.get(0) instanceof StrategyAttribHandler || differing.get(1) instanceof StrategyAttribHandler);
        } finally {
            features.setEnabled("advanced", was);
        }
    }
}
