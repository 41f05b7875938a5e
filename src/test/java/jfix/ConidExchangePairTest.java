/*
 * Checks a contract id and exchange pair used as a key: the exchange is normalized, and only id
 * and exchange count for equality, hashing and sorting. A combo key also compares its name. It
 * covers validity, the copy constructor, conversion to a combo key, and the pair list's duplicate,
 * count and pending checks.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrorio.ConidExchangeComboKey;

/** A contract on an exchange as a key: which pairs are the same, their order, and the lists of pairs sent in requests. */
class ConidExchangePairTest {

    @Test
    void pairsWithTheSameContractAndExchangeAreOneKey() {
        // Spaces are trimmed and the exchange upper-cased, so " nasdaq " becomes "NASDAQ".
        ConidExchangePair a = new ConidExchangePair(265598, " nasdaq ");
        // The extra constructor arguments do not take part in equality or the hash.
        ConidExchangePair b = new ConidExchangePair(265598, "NASDAQ", 2, true, true);
        assertEquals("NASDAQ", a.getExchange(), "the exchange is normalized");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ConidExchangePair(265598, "ARCA"));
        assertNotEquals(a, new ConidExchangePair(265599, "NASDAQ"));
        ConidExchangeComboKey combo = new ConidExchangeComboKey(265598, "SPREAD1", "NASDAQ", "NASDAQ");
        // The check fails in both directions, so equality stays symmetric between a pair and a
        // combo key.
        assertNotEquals(a, combo, "a combo key also compares its name");
        assertNotEquals(combo, a);
        // The combo key normalizes its exchange too, so "nasdaq" matches.
        assertEquals(combo, new ConidExchangeComboKey(265598, "SPREAD1", "nasdaq", "NASDAQ"));
        assertNotEquals(combo, new ConidExchangeComboKey(265598, "SPREAD2", "NASDAQ", "NASDAQ"));

        // a and b are equal, so the list holds a duplicate even with another pair between them.
        assertTrue(new ArConidExchangePair(a, new ConidExchangePair(8314, "NASDAQ"), b).hasDuplicates());
        assertFalse(new ArConidExchangePair(a, new ConidExchangePair(265598, "ARCA")).hasDuplicates());
    }

    @Test
    void pairsSortByContractThenExchange() {
        List<ConidExchangePair> pairs = new ArrayList<>(List.of(
                new ConidExchangePair(500, "ARCA"), new ConidExchangePair(12, "SMART"),
                new ConidExchangePair(2_000_000_000, "ARCA"), new ConidExchangePair(500, "AMEX"), new ConidExchangePair(-5, "X")));
        Collections.sort(pairs);
        // Ids sort numerically, including -5 and 2,000,000,000, and equal ids such as 500 sort by
        // exchange, AMEX before ARCA.
        assertEquals("[-5/X, 12/SMART, 500/AMEX, 500/ARCA, 2000000000/ARCA]", pairs.toString());
    }

    @Test
    void pairsWithoutAnExchangeCompareEqualWhenTheyAreEqual() {
        ConidExchangePair a = new ConidExchangePair(500, "ARCA"), b = new ConidExchangePair(500, "AMEX");
        a.setExchange(null);
        b.setExchange(null);
        // With both exchanges null, pairs with the same id are equal and compare as zero.
        assertEquals(a, b);
        assertEquals(0, a.compareTo(b));
        assertEquals(0, a.compareTo(a));
    }

    @Test
    void onlyAContractOnANamedExchangeIsValid() {
        assertTrue(new ConidExchangePair(7, "SMART").isValid());
        assertTrue(new ConidExchangePair(7, "SMART").hasConid());
        // A zero id makes the pair invalid.
        assertFalse(new ConidExchangePair(0, "SMART").isValid());
        // An empty exchange makes the pair invalid.
        assertFalse(new ConidExchangePair(7, "").isValid());
        assertFalse(new ConidExchangePair(7, null).hasConid());
        // A pair made from an id alone gets exchange "ANYEXCH".
        assertEquals("ANYEXCH", ConidExchangePair.ofConid(7).getExchange());

        ConidExchangePair template = new ConidExchangePair(7, "SMART", 3, true, true, true);
        ConidExchangePair copy = new ConidExchangePair(template);
        assertEquals(template, copy);
        // The copy keeps the three flags, but its expiry type is -1 rather than the template's 3.
        assertEquals(-1, copy.getExpiryType(), "the copy has the default expiry type");
        assertTrue(copy.isPending() && copy.isIncludePartialBonds() && copy.isContinuousFutures());

        // A plain pair gives null, while a combo key comes back as the same object.
        assertNull(ConidExchangePair.toComboKey(template));
        ConidExchangeComboKey combo = new ConidExchangeComboKey(1, "S", "SMART", "SMART");
        assertSame(combo, ConidExchangePair.toComboKey(combo));
        // A null list counts as zero pairs.
        assertEquals(0, ArConidExchangePair.countPairs(null));
        assertEquals(2, ArConidExchangePair.countPairs(new ArConidExchangePair(template, combo)));
        // The list has pending pairs because the template is pending, while the combo key alone is
        // not.
        assertTrue(new ArConidExchangePair(template, combo).hasPending());
        assertFalse(new ArConidExchangePair(combo).hasPending());
    }
}
