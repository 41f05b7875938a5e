/*
 * Checks a combo rule set for an exchange: its allowed-order text is a run of letters, each letter
 * allowing one token index, and each combo kind is allowed if any of its letters is present. It
 * also checks the kind looked up from text and how the exchange name is shown.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Which combo kinds an exchange's combo rules allow, read from its allowed-order letters. */
class ComboRuleSetTest {

    /**
     * Every set here is for exchange "CBOE", with only the allowed-order text varying.
     */
    private static ComboRuleSet rules(String allowOrders) {
        ComboRuleSet set = new ComboRuleSet("CBOE");
        set.setAllowOrders(allowOrders);
        return set;
    }

    @Test
    void tokensAreAllowedByTheirLetters() {
        ComboRuleSet set = rules("fez");
        assertTrue(set.allowsFutures());             // token 2 = 'f'
        assertTrue(set.allowsExpiry());              // token 6 = 'e'
        assertTrue(set.allowsToken(ComboRuleSet.TOKEN_9));
        assertFalse(set.allowsToken(ComboRuleSet.TOKEN_0));
        assertFalse(set.allowsToken(99), "an unknown index maps to '?' and is never allowed");
        // The token table has 15 letters.
        assertEquals(15, ComboRuleSet.TOKEN_CHARS.size());
    }

    @Test
    void noTokenWithoutALowercaseAllowString() {
        // Both empty and null text allow no token.
        assertFalse(rules("").allowsFutures());
        assertFalse(rules(null).allowsFutures());
        assertFalse(rules("Fe").allowsExpiry(), "a string not starting lowercase is rejected whole");
        // The empty set allows no token either.
        assertFalse(ComboRuleSet.empty().allowsToken(ComboRuleSet.TOKEN_1));
    }

    @Test
    void kindsAreAllowedByAnyOfTheirLetters() {
        ComboRuleSet set = rules("k");
        // One letter can stand for several kinds: 'k' allows strip, covered and futures.
        assertTrue(set.allowsKind(ColumnFilter.STRIP));
        assertTrue(set.allowsKind(ColumnFilter.COVERED));
        assertTrue(set.allowsKind(ColumnFilter.FUTURES));
        assertFalse(set.allowsKind(ColumnFilter.VOLATILITY));
        assertFalse(set.allowsKind(ColumnFilter.STOCK), "unlisted kinds are never allowed");
        assertFalse(set.allowsKind(null));

        // Each of these letters allows at least one of the kinds checked below, while none of them
        // allows covered.
        ComboRuleSet vol = rules("rcwmd");
        assertTrue(vol.allowsKind(ColumnFilter.VOLATILITY));
        assertTrue(vol.allowsKind(ColumnFilter.BUTTERFLY));
        assertTrue(vol.allowsKind(ColumnFilter.WHEEL));
        assertTrue(vol.allowsKind(ColumnFilter.MIXED));
        assertTrue(vol.allowsKind(ColumnFilter.DIVIDENDS));
        assertFalse(vol.allowsKind(ColumnFilter.COVERED));
    }

    @Test
    void kindNamedAsTextIsTrimmedAndLookedUp() {
        // The text is trimmed before it is looked up, so the surrounding spaces do not matter.
        assertTrue(rules("y").allowsCcp(" volatility "));
        assertFalse(rules("y").allowsCcp("nonsense"));
        assertFalse(rules("y").allowsCcp(null));
    }

    @Test
    void smartExchangeCodeIsShownAsSmart() {
        ComboRuleSet set = new ComboRuleSet("IBCX");
        // IBCX is shown as SMART, while the raw exchange code is kept unchanged.
        assertEquals("SMART", set.getExchange());
        assertEquals("IBCX", set.getRawExchange());
    }
}
