package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.StrikeOption;

/** Option keys of combo legs: equal when expiration, strike and market name all match. */
class OptionKeyTest {

    private static StrikeOption quoted(double ask) {
        StrikeOption option = new StrikeOption(100);
        option.setQuote(ask - 0.25, ask);
        return option;
    }

    @Test
    void legsOfTheSameOptionMakeEqualKeysAndOtherLegsDoNot() {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        ComboLeg first = new ComboLeg(ibm, 1, null);
        ComboLeg second = new ComboLeg(ibm, 2, null);
        first.updateQuote(quoted(1.5));
        second.updateQuote(quoted(1.5));
        OptionKey key = new OptionKey(first);
        assertEquals(key, new OptionKey(second));
        assertEquals(key.hashCode(), new OptionKey(second).hashCode());

        second.updateQuote(quoted(1.75));
        assertNotEquals(key, new OptionKey(second));
        second.updateQuote(quoted(1.5));
        second.updateLeg(new LegKey("20261218"));
        assertNotEquals(key, new OptionKey(second));
        assertNotEquals(key, null);
        assertNotEquals(key, "IBM");
    }
}
