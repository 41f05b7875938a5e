/*
 * Tests how the 6052 field of a logon answer is read. Semicolons split it into TYPE: sections
 * whose items are split by commas. STANDARD items become the session's currencies in the given
 * CurrencyManager, while other sections give name=number values through getTagValue.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.currency.CurrencyManager;

/** The per-type values of the logon answer (6052): the session's currencies and the numbers looked up by type and name. */
class LogonCurrenciesTest {

    private static FixLogon answer(String fields, CurrencyManager currencies) {
        return FixLogon.createFromProfile(new ProxyMessage(fields.replace('|', FixMessageBase.SEPARATOR_CHAR)),
                currencies, ClientContext.instance());
    }

    @Test
    void theStandardSectionGivesTheSessionsCurrenciesAndOtherSectionsTheirNumbers() {
        CurrencyManager currencies = new CurrencyManager();
        // eur is kept as EUR, and maxLegs=4 as the number 4.
        FixLogon logon = answer("35=A|6052=STANDARD:USD,eur;OPTION:maxLegs=4,strikes", currencies);
        assertEquals(Set.of("USD", "EUR"), currencies.getCurrencies());
        assertEquals(4, logon.getTagValue("OPTION", "maxLegs"));
        // A name without a number and a type without a section both read as 0.
        assertEquals(0, logon.getTagValue("OPTION", "strikes"), "a name without a number");
        assertEquals(0, logon.getTagValue("FUTURE", "maxLegs"), "a type without a section");
    }

    @Test
    void anAnswerWithoutTheValuesForgetsTheEarlierCurrencies() {
        CurrencyManager currencies = new CurrencyManager();
        answer("35=A|6052=STANDARD:USD", currencies);
        int[] told = {0};
        currencies.addChangeListener(() -> told[0]++);
        // A second answer with no 6052 empties the currencies and notifies the listener exactly
        // once.
        answer("35=A", currencies);
        assertEquals(Set.of(), currencies.getCurrencies());
        assertEquals(1, told[0]);
    }
}
