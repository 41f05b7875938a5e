/*
 * Tests several small helpers used when a basket is imported: the symbol shown for a contract or a
 * combo, the order of parsed rows by account, the date check for a last trading day, the copying
 * of basket values into order attributes, and a per-key editing flag. Each test builds its own
 * inputs, either through the stock and combo helpers or from plain maps. The only state the tests
 * share is whatever BasketRules keeps behind its static editing calls.
 */
package tordenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jclient.Contract2;
import jfix.ColumnFilter;
import norrivio.Attributes;
import norrivio.attribs.Delta;
import norrivio.attribs.blotter.SettlementTypeAttribute;

class BasketImportRulesTest {

    private static Contract2 stock(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * Every combo has conid 900 and symbol CMB. Its legs get consecutive conids from 901 upward,
     * so two legs with the same symbol are still two distinct contracts.
     */
    private static Contract2 combo(String... legSymbols) {
        Contract2 c = stock(900, "CMB");
        ComboDefinition def = new ComboDefinition();
        int conid = 901;
        for (String s : legSymbols) {
            def.addLeg(1, stock(conid++, s));
        }
        c.setComboDefinition(def);
        return c;
    }

    @Test
    void comboSymbolIsCommonLegSymbolOrLegsJoined() {
        SymbolFormatter f = new SymbolFormatter();
        assertEquals("", f.format(null));
        assertEquals("IBM", f.format(stock(1, "IBM")));
        // Legs that share a symbol collapse to that one symbol. With IBM, MSFT, IBM the repeat is
        // dropped and first-seen order is kept, which gives IBM+MSFT.
        assertEquals("IBM", f.format(combo("IBM", "IBM")));
        assertEquals("IBM+MSFT", f.format(combo("IBM", "MSFT", "IBM")));
    }

    @Test
    void comboLegWhoseSymbolIsPartOfAnotherIsStillJoined() {
        // SP is contained in SPY, yet it still counts as its own leg, so both symbols are joined.
        assertEquals("SPY+SP", new SymbolFormatter().format(combo("SPY", "SP")));
    }

    @Test
    void rowsSortByAccountIgnoringCaseMissingFirst() {
        Map<String, String> none = new HashMap<>();
        Map<String, String> b = Map.of(AccountComparator.ACCOUNT, "b1");
        Map<String, String> a = Map.of(AccountComparator.ACCOUNT, "A2");
        List<Map<String, String>> rows = new ArrayList<>(Arrays.asList(b, none, a));
        rows.sort(new AccountComparator());
        // The row without an account sorts first. A2 then comes before b1, because case is ignored
        // when accounts are compared.
        assertEquals(Arrays.asList(none, a, b), rows);
        // A row that has no account compares equal to a null row.
        assertEquals(0, new AccountComparator().compare(none, null));
    }

    @Test
    void lastTradingDayIsStrictDayOrMonth() {
        // 2024 is a leap year, so 20240229 is a real day, while 20230229 is not. A six-digit month
        // is accepted after surrounding spaces are trimmed. Month 13 fails, seven digits fit
        // neither format, and null fails.
        assertTrue(AccountDirectory.isValid("20240229"));
        assertTrue(AccountDirectory.isValid(" 202412 "));
        assertFalse(AccountDirectory.isValid("20230229"));
        assertFalse(AccountDirectory.isValid("202413"));
        assertFalse(AccountDirectory.isValid("2024121"));
        assertFalse(AccountDirectory.isValid(null));
    }

    @Test
    void basketValuesBecomeOrderAttributes() {
        BasketValues values = new BasketValues();
        // Values that were never set read back as sentinels: Double.MAX_VALUE for doubles and char
        // 65535 for chars.
        assertEquals(Double.MAX_VALUE, values.getDouble(Delta.class));
        assertEquals((char) 65535, values.getChar(SettlementTypeAttribute.class));
        values.putDouble(Delta.class, 0.25);
        values.putChar(SettlementTypeAttribute.class, 'R');
        Attributes target = new Attributes();
        // applyTo copies each value that was put into the target Attributes, where it can be read
        // back through the same attribute class.
        values.applyTo(target);
        assertEquals(0.25, target.get(Delta.class).getValue());
        assertEquals('R', target.get(SettlementTypeAttribute.class).getValue());
    }

    @Test
    void basketEditingIsTrackedPerKey() {
        Object key = new Object();
        BasketRules.startEditing(key);
        // A null key is accepted without error, but it is never reported as being edited.
        BasketRules.startEditing(null);
        assertTrue(BasketRules.isEditing(key));
        assertFalse(BasketRules.isEditing(new Object()));
        assertFalse(BasketRules.isEditing(null));
        BasketRules.stopEditing(key);
        assertFalse(BasketRules.isEditing(key));
    }
}
