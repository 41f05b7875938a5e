/*
 * Tests Clearing through three routes: ClearingItem.getKey from a list code, getOrCreate with a
 * firm and an intention, and FIX text through toFixString and parse. getOrCreate returns one
 * shared instance for each firm and intention pair. Boolean predicates classify the intention,
 * while equals, hashCode and isEquivalentTo decide when two clearings match.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.clearing.ClearingItem;
import jfix.FixMessageBase;

/** An order's clearing: made from a clearing list code, compared, and written to and read from FIX text (4094 firm, 4095 intention). */
class ClearingTest {

    private static final String SEP = FixMessageBase.FIELD_SEPARATOR;

    private static Clearing fromList(String code) {
        return new ClearingItem(code, false, true).getKey();
    }

    @Test
    void aListCodeBecomesItsSharedClearing() {
        Clearing ib = fromList("IB");
        assertEquals("IB", ib.getIntent());
        // A bare intention code such as IB has an empty short name.
        assertEquals("", ib.getShortName());
        assertTrue(ib.isIb() && ib.isLocal() && !ib.isExternal());
        assertTrue(fromList("PTA").isPta());
        Clearing firm = fromList("GSCO");
        // A code that is not an intention is read as a firm with intention Away, giving GSCO/Away.
        // It is the same object that getOrCreate returns for that pair.
        assertEquals("GSCO/Away", firm.getFirmAndIntention());
        assertEquals("GSCO", firm.getName());
        assertTrue(firm.isAway() && firm.isExternal() && !firm.isLocal());
        assertSame(firm, Clearing.getOrCreate("GSCO", "Away"));
        Clearing away = fromList("Away");
        assertTrue(away.isAway());
        assertEquals("Away", away.getName());
        assertTrue(fromList("").isNone());
        // A null firm and an empty firm lead to the same shared instance.
        assertSame(Clearing.getOrCreate(null, "IB"), Clearing.getOrCreate("", "IB"));
    }

    @Test
    void fixTextRoundTripLeavesOutEmptyParts() {
        Clearing firm = Clearing.getOrCreate("GSCO", "Away");
        // The firm goes in tag 4094 and the intention in 4095, each followed by the separator.
        // Parsing that text gives back an equal clearing.
        assertEquals("4094=GSCO" + SEP + "4095=Away" + SEP, firm.toFixString());
        assertEquals(firm, firm.parse(firm.toFixString()));
        // With no firm, tag 4094 is left out of the text.
        assertEquals("4095=IB" + SEP, Clearing.fromIntention("IB").toFixString());
        // The unknown tag 9999 is skipped and the empty 4094 sets no firm. The result is PTA, but
        // isResolved is false.
        Clearing read = firm.parse("4095=PTA" + SEP + "9999=x" + SEP + "4094=" + SEP);
        assertTrue(read.isPta());
        assertFalse(read.isResolved());
        // Empty text parses to a clearing with an empty name instead of failing.
        assertEquals("", firm.parse("").getName());
    }

    @Test
    void perAccountIgnoresTheFirmAndAnEmptyFirmIsEquivalentToAny() {
        Clearing perAccount = Clearing.getOrCreate("A", "PerAccount");
        // PerAccount ignores the firm in both equals and hashCode, so firms A and B match; for
        // Away, the firm counts.
        assertEquals(perAccount, Clearing.getOrCreate("B", "PerAccount"));
        assertEquals(perAccount.hashCode(), Clearing.getOrCreate("B", "PerAccount").hashCode());
        assertTrue(perAccount.isMultiProfile());
        assertNotEquals(Clearing.getOrCreate("A", "Away"), Clearing.getOrCreate("B", "Away"));
        Clearing anyFirm = Clearing.getOrCreate("", "Away");
        // An empty firm matches any firm under the same intention, in either direction, but never
        // across intentions.
        assertTrue(anyFirm.isEquivalentTo(Clearing.getOrCreate("A", "Away")));
        assertTrue(Clearing.getOrCreate("A", "Away").isEquivalentTo(anyFirm));
        assertFalse(Clearing.getOrCreate("A", "Away").isEquivalentTo(Clearing.getOrCreate("B", "Away")));
        assertFalse(anyFirm.isEquivalentTo(Clearing.getOrCreate("", "IB")));
    }
}
