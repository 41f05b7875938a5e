/*
 * Parses an industry TripleComboFilter from scanner-parameter XML, builds its STANDARD view and
 * drives the three combos on the event thread. Combo picks flow through the field's listeners into
 * the Context's AdvancedFilter under industryLike. readFromFilter moves a saved value back into
 * the combos, and clear followed by writeToFilter removes the value. A ValidationException thrown
 * in the Swing block is stored in an array and checked to be null afterwards on the test thread.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mivalia.XmlParser;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;
import scanner.filter.ui.IFilterUI;
import trader.common.ValidationException;

/** The three linked combos of an industry filter in the full filter panel: a pick is written into the scan filter and a saved value is shown again. */
class TripleComboFilterComponentTest {

    /**
     * The XML binds elements to fields through varName; the TripleValues holds two sectors, Tech
     * with two industries and Energy with none.
     */
    private static final String PARAMETERS =
        "<ScanParameterResponse><FilterList varName=\"m_filterList\">"
        + "<TripleComboFilter><id varName=\"m_id\">IND</id>"
        + "<TripleComboField varName=\"m_triField\">"
        + "<code varName=\"m_code\">industryLike</code>"
        + "<displayName varName=\"m_displayName\">Industry</displayName>"
        + "<TripleValues varName=\"m_tripleMap\"><Sector name='Tech'><Industry name='Software'/>"
        + "<Industry name='Hardware'/></Sector><Sector name='Energy'/></TripleValues>"
        + "</TripleComboField></TripleComboFilter>"
        + "</FilterList></ScanParameterResponse>";

    /** The scanner panel's filter state as the field's listeners see it. */
    static class Context implements FilterContext {
        final TripleComboFilter owner;
        AdvancedFilter filter = new AdvancedFilter();
        Context(TripleComboFilter owner) { this.owner = owner; }
        @Override public AdvancedFilter getFilter() { return filter; }
        /**
         * Each pick replaces the filter here, which is why the test reads context.filter after
         * every selection instead of keeping a reference to it.
         */
        @Override public void applyFilter(AdvancedFilter f, boolean refresh) { filter = f; }
        @Override public ScanRequest getPermission() { return new ScanRequest("scan", "Scan", "US stocks", java.util.Set.of()); }
        /**
         * Every component maps to the industry filter, the only filter in this list.
         */
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return owner; }
    }

    @Test
    void aPickIsWrittenIntoTheScanFilterAndASavedValueIsShown() throws Exception {
        ScanParameterResponse response = new ScanParameterResponse();
        XmlParser.parse(response, PARAMETERS);
        // The filter is looked up by its id IND.
        TripleComboFilter industry = (TripleComboFilter) response.getFilterList().findFilterFor("IND", response);
        TripleComboField field = industry.getTripleField();
        Context context = new Context(industry);
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try {
            // The view starts from an empty filter, so nothing is stored before the first pick.
            FilterComponent2 view = field.createView(IFilterUI.FilterView.STANDARD, new JPanel(), new AdvancedFilter(), context);
            assertNull(context.filter.getValue("industryLike"));
            field.getCombos().getFirstCombo().setSelectedItem("Tech");
            field.getCombos().getSecondCombo().setSelectedItem("Software");
            // Both picks reach the filter joined with a pipe, even though no third level is
            // chosen.
            assertEquals("Tech|Software", context.filter.getValue("industryLike"));
            // Index 0 is the any entry.
            field.getCombos().getFirstCombo().setSelectedIndex(0);
            assertNull(context.filter.getValue("industryLike"), "\"any\" takes the pick off the scan filter");

            AdvancedFilter saved = new AdvancedFilter();
            saved.set("industryLike", "Energy");
            // Energy has no industries, so after the saved value is read the second combo stays
            // disabled.
            view.readFromFilter(saved);
            assertEquals("Energy", TripleComboField.buildValueString(field.getCombos(), false));
            assertFalse(field.getCombos().getSecondCombo().isEnabled());

            AdvancedFilter picked = new AdvancedFilter();
            picked.set("industryLike", "Tech");
            // clear resets the combos to any, so writeToFilter removes the Tech value and reports
            // a change.
            view.clear();
            assertTrue(view.writeToFilter(picked), "\"any\" clears the pick");
            assertNull(picked.getValue("industryLike"));
        } catch (ValidationException e) { failure[0] = e; } });
        assertNull(failure[0]);
    }
}
