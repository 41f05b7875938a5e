/*
 * Checks how a message is read into an account's currency balances. Each balance runs from a tag
 * 8001 to the closing 6066, and those before the first 8001 describe the account. A balance
 * without a code or without a closing 6066 is dropped. The BASE balance is kept apart as the
 * currency position and linked to the first cash currency after it. Every balance shares the one
 * account spec.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;

/** The currency balances of an account read from a message: one balance from each 8001 to its 6066, the BASE balance, and the account the message is for. */
class CurrencyPositionsTest {

    private static String body(String fields) {
        // Each '|' in the test text is replaced by the message separator.
        return fields.replace('|', FixMessageBase.SEPARATOR_CHAR);
    }

    private static List<String> codes(CurrencyPositions p) {
        List<String> codes = new ArrayList<>();
        for (AccountBalance b : p) {
            codes.add(b.getCode());
        }
        return codes;
    }

    @Test
    void eachBalanceRunsFrom8001To6066() {
        CurrencyPositions p = new CurrencyPositions(body(
                "6529=U123|8004=M1|8001=1|15=USD|6099=1500.5|6066=20240105"
                + "|8001=1|9820=EUR|9806=CHF|8174=3|6066=20240106"
                + "|8001=1|15=BASE|6066=20240107"));
        assertEquals(List.of("USD", "EUR", "BASE"), codes(p));
        AccountBalance usd = p.iterator().next();
        assertEquals("U123", usd.getCurrency(), "the 6529 seen before 8001");
        assertEquals("1500.5", usd.getField(6099));
        assertEquals(jutils.CalendarDate.valueOf(20240105).toString(), usd.getCalendarDate().toString());
        AccountBalance eur = get(p, 1);
        // The EUR balance carries 9806 "CHF", which replaces the account's 6529 value.
        assertEquals("CHF", eur.getCurrency(), "9806 overrides the message's 6529");
        assertEquals("3", eur.getField(8174), "the value, not the tag");
        // BASE is both the third balance and the currency position.
        assertSame(get(p, 2), p.getCurrencyPosition());
        assertEquals("U123", p.getSpecName());
        // Before any 8001, 6529 gives the spec name and 8004 the model name.
        assertEquals("M1", p.getAccountSpec().getModelName());
        for (AccountBalance b : p) {
            assertSame(p.getAccountSpec(), b.getAccountSpec(), "every balance carries the account");
        }
        assertEquals("M9", new CurrencyPositions(body("6529=U1|8004=M1|6700=M9|8001=1|15=USD|6066=20240105"))
                .getAccountSpec().getModelName(), "6700 wins over 8004");
    }

    private static AccountBalance get(CurrencyPositions p, int i) {
        // Walks the iteration order to the i-th balance; an index past the end gives null.
        int n = 0;
        for (AccountBalance b : p) {
            if (n++ == i) {
                return b;
            }
        }
        return null;
    }

    @Test
    void balancesWithoutCodeOrClosingDateAreDropped() {
        CurrencyPositions p = new CurrencyPositions(body(
                "6529=U1|8001=1|6099=5|6066=20240105|8001=1|15=JPY|6288=4|6066=20240105|8001=1|15=GBP"));
        assertEquals(List.of("JPY"), codes(p), "no code, and no closing 6066");
        // With no BASE balance, both lookups give null.
        assertNull(p.getCurrencyPosition());
        assertNull(p.findPosition());
    }

    @Test
    void baseBalanceIsLinkedToTheCashCurrency() {
        CurrencyPositions p = new CurrencyPositions(body(
                "6529=U1|8001=1|15=BASE|6066=20240105|8001=1|15=EUR|6066=20240105|8001=1|15=USD|6066=20240105"));
        AccountBalance base = p.findPosition();
        assertSame(p.getCurrencyPosition(), base);
        // EUR is the first cash code after BASE, so BASE is linked to it rather than to USD.
        assertEquals("EUR", base.getLinkedCode(), "the first cash currency after BASE");
        CurrencyPositions onlyBase = new CurrencyPositions(body("6529=U1|8001=1|15=BASE|6066=20240105"));
        // With no cash balance after it, BASE has no linked code.
        assertNull(onlyBase.findPosition().getLinkedCode());
    }
}
