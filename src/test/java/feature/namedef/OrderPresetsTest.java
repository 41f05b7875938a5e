/*
 * Tests OrderPresets: getOrderLink returns the OrderDefaultLink a PluginItem holds and null for a
 * plain ConfigTreeNode, isOrderLink agrees with it, and normalizeSymbol maps combo symbols to the
 * "COMB" preset symbol.
 */
package feature.namedef;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.custom.PluginItem;
import norrivio.Attributes;

/** Preset helpers of the settings tree: the preset link behind a settings node, and the preset lookup symbol of combos. */
class OrderPresetsTest {

    @Test
    void settingsNodeGivesItsPresetLink() {
        OrderDefaultLink link = new OrderDefaultLink(new OrderDefault(null, null, Attributes.EMPTY));
        PluginItem item = new PluginItem(null, "Stocks", link);
        // assertSame requires the very instance given to the item.
        assertSame(link, OrderPresets.getOrderLink(item), "a plugin item shows its link");
        assertTrue(OrderPresets.isOrderLink(item));
    }

    @Test
    void otherNodesHaveNoPresetLink() {
        ConfigTreeNode plain = new ConfigTreeNode(null, "General", jclient.ApplicationMode.TRADING);
        assertNull(OrderPresets.getOrderLink(plain));
        assertFalse(OrderPresets.isOrderLink(plain));
    }

    @Test
    void comboSymbolsAndComboExchangeLookUpTheComboPreset() {
        // A "+" in the symbol marks a combo even with a null second argument, "IECombo" as the
        // second argument marks one on its own, and any other symbol passes through unchanged.
        assertEquals("COMB", OrderPresets.normalizeSymbol("IBM+MSFT", null));
        assertEquals("COMB", OrderPresets.normalizeSymbol("XYZ", "IECombo"));
        assertEquals("STK", OrderPresets.normalizeSymbol("STK", "IBM"));
    }
}
