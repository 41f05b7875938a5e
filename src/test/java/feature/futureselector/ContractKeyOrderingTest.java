package feature.futureselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The future selector's contract grouping key (multiplier text, map lookup) and the multiplier ordering used to sort contract groups. */
class ContractKeyOrderingTest {

    @Test
    void keysBuiltFromWholeAndTextMultipliersFindTheSameEntry() {
        Map<ContractKey, String> groups = new HashMap<>();
        groups.put(new ContractKey("CME", "No", 50.0), "group");
        assertEquals("group", groups.get(new ContractKey("CME", "No", "50")));
        assertEquals("2.5", ContractKey.multOf(new ContractKey("CME", "No", 2.5)));
        assertEquals("Infinity", ContractKey.multText(Double.POSITIVE_INFINITY));
    }

    @Test
    void keysDifferingInAnyFieldOrHoldingNullsCompareByAllThree() {
        ContractKey base = new ContractKey("CME", "No", "50");
        assertNotEquals(base, new ContractKey("ICE", "No", "50"));
        assertNotEquals(base, new ContractKey("CME", "Yes", "50"));
        assertNotEquals(base, new ContractKey("CME", "No", "5"));
        assertEquals(new ContractKey(null, null, "1"), new ContractKey(null, null, "1"));
        assertEquals(new ContractKey(null, null, "1").hashCode(), new ContractKey(null, null, "1").hashCode());
    }

    @Test
    void sortsUnitMultiplierBeforeOthers() {
        List<ContractKey> keys = new ArrayList<>();
        for (String m : new String[] {"3", "7", "1"}) {
            keys.add(new ContractKey("X", "No", m));
        }
        keys.sort(new MultiplierComparator());
        List<String> mults = new ArrayList<>();
        for (ContractKey k : keys) {
            mults.add(k.getMult());
        }
        assertEquals(Arrays.asList("1", "3", "7"), mults);
    }

    @Test
    void fractionalMultiplierTruncatesAndNonNumericThrows() {
        MultiplierComparator cmp = new MultiplierComparator();
        ContractKey half = new ContractKey("X", "No", "0.5");
        ContractKey three = new ContractKey("X", "No", "3");
        assertTrue(cmp.compare(half, three) == 0);
        assertThrows(NumberFormatException.class, () -> cmp.compare(new ContractKey("X", "No", "abc"), three));
    }
}
