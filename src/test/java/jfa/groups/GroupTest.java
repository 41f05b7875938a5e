/*
 * Checks an advisor allocation group built from a name, a list of account codes and a method: how
 * the name is trimmed and encoded, how accounts and description read back, how the default size
 * sets the order step, when a group counts as blank, and which fields take part in equality.
 */
package jfa.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import talnozo.Fraction;

/** An advisor's allocation group: its stored name, accounts, default size and completeness. */
class GroupTest {

    /**
     * Builds a group with the accounts added in the given order; passing no accounts gives an
     * empty list.
     */
    private static Group group(String name, String method, String... accounts) {
        ListOfAccts list = new ListOfAccts();
        for (String a : accounts) {
            list.add(a);
        }
        return new Group(name, list, method);
    }

    @Test
    void theNameIsStoredEscapedAndAccountsAreLookedUpExactly() {
        Group g = group("  Growth, Income ", "NetLiq", "U1");
        // Leading and trailing spaces are dropped from the stored name.
        assertEquals("Growth, Income", g.getName());
        // The label percent-encodes the name: the comma becomes %2C and the inner space %20.
        assertEquals("Growth%2C%20Income", g.getLabel());
        assertTrue(g.containsAccount("U1"));
        // Account lookup is case-sensitive, so "u1" does not match "U1".
        assertFalse(g.containsAccount("u1"));
        // The description is the method, a colon and space, then the accounts.
        assertEquals("NetLiq: U1", g.getDescription());
    }

    @Test
    void theDefaultSizeSetsTheOrderStepAndFallsBackToOne() {
        Group g = group("G", "NetLiq", "U1");
        assertNull(g.getSizeFraction());
        // With no default size the step falls back to one.
        assertEquals(Fraction.ONE, g.sizeIncrement());
        g.setDefaultSize("5/4");
        // A fraction text is accepted: "5/4" gives a step of 1.25.
        assertEquals(new Fraction("1.25"), g.sizeIncrement());
        g.setDefaultSize("100");
        assertEquals(new Fraction(100L), g.getSizeFraction());
    }

    @Test
    void aGroupMissingANameMethodOrAccountsIsBlank() {
        // A group is blank once any one of name, method or account list is empty.
        assertFalse(group("G", "NetLiq", "U1").isBlank());
        assertTrue(group("", "NetLiq", "U1").isBlank());
        assertTrue(group("G", "", "U1").isBlank());
        assertTrue(group("G", "NetLiq").isBlank());
    }

    @Test
    void groupsAreEqualOnlyWhenEveryStoredFieldMatches() {
        assertEquals(group("G", "NetLiq", "U1"), group("G", "NetLiq", "U1"));
        assertNotEquals(group("G", "NetLiq", "U1"), group("G", "NetLiq", "U2"));
        assertNotEquals(group("G", "NetLiq", "U1"), group("G", "EqualQty", "U1"));
        Group linked = group("G", "NetLiq", "U1");
        linked.setLinkedHFGroup(true);
        // The linked flag takes part in equality even when name, method and accounts match.
        assertNotEquals(group("G", "NetLiq", "U1"), linked);
    }
}
