/*
 * Checks CurrencyPairCollector. Several collectors share one CurrencyRates and one expected set,
 * and each records its own currency's pair. The callback fires with the shared rates once every
 * expected currency has an entry.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The currency pair job of a model: pairs found per currency gathered into one answer once every currency has one. */
class CurrencyPairCollectorTest {
    /**
     * Static and pre-incremented, so each pair gets a fresh conid starting at 961001.
     */
    private static int conids = 961_000;
    private final ModelInstance model = new ModelInstance("DF1", "U9");
    private final List<CurrencyRates> answers = new ArrayList<>();

    @AfterEach
    void tearDown() { model.dispose(); }

    private static Contract2 pair(String currency) {
        return new Contract2(++conids, currency + ".USD", ColumnFilter.CASH, "IDEALPRO", "USD");
    }

    @Test
    void answersOnceEveryExpectedCurrencyHasAPair() {
        Set<String> expected = Set.of("EUR", "GBP");
        CurrencyRates rates = new CurrencyRates();
        CurrencyPairCollector eur = new CurrencyPairCollector(model, rates, "EUR", expected, answers::add);
        CurrencyPairCollector gbp = new CurrencyPairCollector(model, rates, "GBP", expected, answers::add);
        Contract2 eurPair = pair("EUR"), eurAgain = pair("EUR"), gbpPair = pair("GBP");

        // Two EUR pairs fill only one currency; GBP's pair then completes the set, and the answer
        // fires once, holding the later EUR pair.
        eur.execute(eurPair);
        eur.execute(eurAgain);
        assertTrue(answers.isEmpty(), "a repeated currency does not complete the set");
        gbp.execute(gbpPair);
        assertEquals(List.of(rates), answers);
        assertSame(eurAgain, rates.get("EUR"), "the later pair replaces the earlier one");
        assertSame(gbpPair, rates.get("GBP"));
    }
}
