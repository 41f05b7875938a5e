/*
 * Calls the shared exchangeAttribHandler directly, with presets built from a type and an exchange
 * only. matches and resolve ignore the exchange for the fractional and excluded types but still
 * compare it for a stock preset.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;

/** The exchange rule leaves out presets whose type is fractional or excluded, as the preset panel reads that type. */
class ExchangeAttribHandlerPresetTypeTest {

    private static OrderDefault preset(ColumnFilter type, String exchange) {
        OrderDefault d = new OrderDefault(type);
        d.setExchange(exchange);
        return d;
    }

    @Test
    void fractionalAndExcludedPresetsIgnoreTheExchange() {
        OrderRule exchange = OrderAttributeSets.exchangeAttribHandler;
        OrderDefault fractional = preset(ColumnFilter.FRACTIONAL_TYPE, "SMART");
        assertTrue(exchange.matches(fractional, preset(ColumnFilter.FRACTIONAL_TYPE, "ISLAND")));
        // Resolve gives 1, the code the other rule tests assert for a kept value, even though ARCA
        // differs from both SMART and ISLAND.
        assertEquals(1, exchange.resolve(fractional, preset(ColumnFilter.FRACTIONAL_TYPE, "ISLAND"), preset(ColumnFilter.FRACTIONAL_TYPE, "ARCA")));
        assertTrue(exchange.matches(preset(ColumnFilter.EXCLUDED_TYPE, "SMART"), preset(ColumnFilter.EXCLUDED_TYPE, "ISLAND")));
        assertFalse(exchange.matches(preset(ColumnFilter.STOCK, "SMART"), preset(ColumnFilter.STOCK, "ISLAND")));
    }
}
