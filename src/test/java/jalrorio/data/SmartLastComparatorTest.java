/*
 * Sorts exchange names with the combo cache's shared comparator. Only the exact name "SMART" sorts
 * ahead of everything; all other names keep plain text order, and two "SMART"s compare equal.
 */
package jalrorio.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

/** Order of the symbols batched for a combo request after a contract search: SMART first, the rest ascending. */
class SmartLastComparatorTest {

    private final Comparator<String> order = ComboCache.smartLastOrder;

    @Test
    void smartComesFirstAndTheRestAscending() {
        String[] symbols = { "NYSE", "SMART", "AMEX", "CBOE", "ARCA" };
        Arrays.sort(symbols, order);
        assertArrayEquals(new String[] { "SMART", "AMEX", "ARCA", "CBOE", "NYSE" }, symbols);
    }

    @Test
    void onlyTheExactNameSmartIsMovedAndEqualNamesStayEqual() {
        assertEquals(0, order.compare("SMART", "SMART"));
        assertTrue(order.compare("ZZZ", "SMART") > 0);
        assertTrue(order.compare("SMART", "AAA") < 0);
        // "SMARTX" is not the exact name, so it is ordered as ordinary text after "AAA".
        assertTrue(order.compare("SMARTX", "AAA") > 0, "a longer name is ordered as text");
        assertTrue(order.compare("AMEX", "SMARTX") < 0);
    }
}
