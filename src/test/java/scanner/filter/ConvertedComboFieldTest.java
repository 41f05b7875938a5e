/*
 * Parses a StringField from scanner-parameter XML, optionally with a type-ahead list, wraps it in
 * a SimpleFilter and calls convertToCombo, then inspects the field the filter holds afterwards. A
 * stub FilterContext keeps whichever filter it is given, and the tests check the combo's items,
 * its selection, the code it writes under and that it shares code and component with the original
 * text field.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;

/** A text filter with a type-ahead list is shown as a combo of that list, writing under the text field's code. */
class ConvertedComboFieldTest {

    private AdvancedFilter current = new AdvancedFilter();

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    /** The filter as the scanner parameters describe it, after the response converted it. */
    private static SimpleFilter converted(String typeAhead) throws Exception {
        StringField field = new StringField();
        XmlParser.parse(field, "<StringField><a varName=\"m_code\">exchangeIs</a>"
                + (typeAhead == null ? "" : "<b varName=\"m_typeAheadList\">" + typeAhead + "</b>")
                + "</StringField>");
        SimpleFilter filter = new SimpleFilter();
        filter.setField(field);
        filter.convertToCombo();
        return filter;
    }

    @Test
    void theComboOffersTheListAndWritesUnderTheOriginalCode() throws Exception {
        AbstractField field = converted("NYSE|NASDAQ|ARCA").getField();
        assertTrue(field instanceof ComboField);
        current.set("exchangeIs", "NASDAQ");
        FilterComponent2 view = field.createView(null, new JPanel(), current, host);
        JComboBox<?> combo = (JComboBox<?>) field.getComponent();
        assertEquals(3, combo.getItemCount());
        // The stored text NASDAQ selects the item whose value is NASDAQ.
        assertEquals("NASDAQ", ((ComboValue) combo.getSelectedItem()).getValue());

        combo.setSelectedIndex(2);
        // Index 2 is ARCA, the third list entry, and applyTo writes it under the text field's code
        // exchangeIs.
        view.applyTo(current);
        assertEquals("ARCA", current.getValue("exchangeIs"));
        assertTrue(field.hasValues());
    }

    @Test
    void onlyFieldsWithATypeAheadListAreConvertedAndTheTextFieldKeepsCodeAndComponent() throws Exception {
        // With no type-ahead list convertToCombo leaves the StringField in place.
        assertTrue(converted(null).getField() instanceof StringField);

        // A one-entry list is enough to trigger the conversion.
        StringField text = new StringField();
        XmlParser.parse(text, "<StringField><a varName=\"m_code\">exchangeIs</a><b varName=\"m_typeAheadList\">NYSE</b></StringField>");
        SimpleFilter filter = new SimpleFilter();
        filter.setField(text);
        filter.convertToCombo();
        AbstractField combo = filter.getField();
        // Renaming the combo's code shows on the text field, so both work under one code.
        combo.setCode("exchangeNot");
        combo.createView(null, new JPanel(), current, host);
        assertEquals("exchangeNot", text.getCode());
        assertSame(text.getComponent(), combo.getComponent(), "the combo is the text field's component");
    }
}
