package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jfix.FixMessageBase;

/** A clearing rule set read from the server's tag=value message, and the order values it matches. */
class ClearingRulesTest {

    private static ClearingRules read(String... fields) {
        return new ClearingRules(String.join(FixMessageBase.FIELD_SEPARATOR, fields));
    }

    @Test
    void entriesNamesAndMatches() {
        ClearingRules rules = read("6411=Desk", "8204=Y", "6413=A", "6414=0", "6415=U.*", "6417=N",
                "6413=B", "6415=EX", "6417=Y");

        assertEquals("Desk", rules.getName());
        assertTrue(rules.isActive());
        assertEquals(2, rules.getEntryCount());
        assertTrue(rules.containsName("A"));
        assertFalse(rules.containsName("B"));
        assertTrue(rules.matchesNonExempt("U12"));
        assertFalse(rules.matchesExempt("U12"));
        assertTrue(rules.matchesExempt("EX"));
        assertFalse(rules.matchesNonExempt("EX"));
    }

    @Test
    void entryFieldsCarryOverAndRepeatedValuesFlush() {
        // an entry is built when the next one starts, so the 6417 after it still counts; the
        // second 6415 starts a new entry under the same 6413, and 6417 carries over
        ClearingRules rules = read("junk", "6413=A", "6415=X", "6417=Y", "6415=Z", "6413=B", "6415=W");

        assertEquals(3, rules.getEntryCount());
        assertTrue(rules.getEntry(0).isExempt());
        assertEquals("X", rules.getEntry(0).getValue());
        assertTrue(rules.getEntry(1).isExempt());
        assertEquals("Z", rules.getEntry(1).getValue());
        assertTrue(rules.getEntry(2).isExempt());
        assertEquals("W", rules.getEntry(2).getValue());
    }
}
