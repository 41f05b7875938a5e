/*
 * Builds LegKey three ways: from an OrderBridge, from plain key text, and from an OrderBridge with
 * a boolean flag. The anonymous OrderBridge answers only its key and expiry. That lets an order's
 * key differ from its expiry, showing which of the two equality, ordering and display text follow.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import jfix.OrderBridge;

/** The expiry choices of a combo leg: their order, which ones count as the same, and the text shown. */
class LegKeyTest {

    private static OrderBridge order(String key, String expiry) {
        return new OrderBridge() {
            public String getOrderKey() { return key; }
            public String getExpiry() { return expiry; }
        };
    }

    @Test
    void choicesSortByKeyAndRepeatsOfAKeyAreDropped() {
        // TreeSet relies on compareTo, so two keys that compare equal keep only the first one
        // added.
        TreeSet<LegKey> choices = new TreeSet<>();
        choices.add(new LegKey(order("20261218", "20261218")));
        choices.add(new LegKey("20261120"));
        choices.add(new LegKey("20261218"));
        choices.add(new LegKey(order("20270115", "20270115"), true));
        assertArrayEquals(new String[] {"20261120", "20261218", "20270115"},
                choices.stream().map(LegKey::getKey).toArray(String[]::new));
        // Key Dec 18 with expiry Nov 20: equality, hash and ordering follow the key alone.
        LegKey fromOrder = new LegKey(order("20261218", "20261120"));
        assertEquals(new LegKey("20261218"), fromOrder);
        assertEquals(new LegKey("20261218").hashCode(), fromOrder.hashCode());
        assertTrue(new LegKey("20261120").compareTo(fromOrder) < 0);
        // Comparing with null gives a positive result instead of throwing.
        assertTrue(fromOrder.compareTo(null) > 0);
    }

    @Test
    void anOrdersExpiryIsShownAsADateAndTextKeysRaw() {
        // A key built from an order displays its expiry as a date; a key built from text displays
        // the raw string.
        assertEquals("Dec 18 '26", new LegKey(order("20261218", "20261218")).toString());
        assertEquals("20261218", new LegKey("20261218").toString());
        // plain text shows the order's own key, otherwise its expiry
        assertEquals("Nov 20 '26", new LegKey(order("20261218", "20261120")).toString());
        // For key 20261218 with expiry 20261120, the flag switches the display from Nov 20 to the
        // key's own date, Dec 18.
        assertEquals("Dec 18 '26", new LegKey(order("20261218", "20261120"), true).toString());
    }
}
