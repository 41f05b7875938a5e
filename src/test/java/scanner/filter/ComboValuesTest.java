/*
 * Builds ComboFields for secType from shared ComboValue entries, two flagged as default and two
 * sharing the code STK, and checks which entry the combo selects after createView. The shown
 * helper reads the field's current component after each createView, and the last test checks the
 * default and code lookups of ComboValues directly.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/** The choice a scanner combo filter shows and writes: the stored code, else the entry flagged as default. */
class ComboValuesTest {

    private final ComboValue stocks = new ComboValue("STK", "Stocks", false);
    private final ComboValue etfs = new ComboValue("ETF", "ETFs", true);
    private final ComboValue funds = new ComboValue("FUND", "Funds", true);
    /**
     * Same code as stocks with a different label, to show that a lookup by code stops at the first
     * match.
     */
    private final ComboValue stocksAgain = new ComboValue("STK", "Stocks (all)", false);

    private ComboField field(ComboValue... entries) {
        ComboValues values = new ComboValues();
        for (ComboValue v : entries) {
            values.add(v);
        }
        ComboField f = new ComboField();
        f.setCode("secType");
        f.setValues(values);
        return f;
    }

    private static Object shown(ComboField f) {
        return ((JComboBox<?>) f.getComponent()).getSelectedItem();
    }

    @Test
    void storedCodeIsShownElseTheFirstDefaultAndTheChoiceIsWrittenBack() throws Exception {
        ComboField f = field(stocks, etfs, funds, stocksAgain);
        AdvancedFilter saved = new AdvancedFilter();
        saved.set("secType", "STK");
        f.createView(null, new JPanel(), saved, null);
        assertSame(stocks, shown(f));

        AdvancedFilter fresh = new AdvancedFilter();
        FilterComponent2 view = f.createView(null, new JPanel(), fresh, null);
        assertSame(etfs, shown(f)); // first entry flagged as default
        // applyTo writes the shown default into the empty filter and reports a change.
        assertTrue(view.applyTo(fresh));
        assertEquals("ETF", fresh.getValue("secType"));

        saved.set("secType", "BOND"); // unknown code
        f.createView(null, new JPanel(), saved, null);
        // An unknown stored code falls back to the default etfs, not to the first entry stocks.
        assertSame(etfs, shown(f));
    }

    @Test
    void withoutADefaultNoneIsFoundAndARepeatedCodeFindsItsFirstEntry() {
        ComboValues plain = new ComboValues();
        plain.add(stocks);
        plain.add(stocksAgain);
        // Neither entry is flagged, so findDefault gives null; an empty list does the same.
        assertNull(plain.findDefault());
        assertNull(new ComboValues().findDefault());
        assertNull(plain.findByCode("ETF"));
        assertSame(stocks, plain.findByCode("STK")); // a repeated code finds its first entry
    }
}
