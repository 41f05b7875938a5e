/*
 * Parses two TripleComboFilters from scanner-parameter XML: IND with both include and exclude
 * codes, and LOC with only an include code. The tests then check how FilterList and AbstractFilter
 * link the codes in a saved AdvancedFilter back to these filters. One test covers lookup by id,
 * include code or exclude code. The other covers when a filter counts as applied and how
 * removeMatching strips its values.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mivalia.XmlParser;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.FilterData;
import scanner.ScanParameterResponse;

/** The industry-style filter (three linked combos) as the scanner parameters from the server define it. */
class TripleComboFilterTest {

    /**
     * LOC has no codeNot and no displayName, and the key-list check depends on the missing
     * codeNot.
     */
    private static final String PARAMETERS =
        "<ScanParameterResponse><FilterList varName=\"m_filterList\">"
        + "<TripleComboFilter><id varName=\"m_id\">IND</id>"
        + "<TripleComboField varName=\"m_triField\">"
        + "<code varName=\"m_code\">industryLike</code>"
        + "<codeNot varName=\"m_codeNot\">industryNotLike</codeNot>"
        + "<displayName varName=\"m_displayName\">Industry</displayName>"
        + "</TripleComboField></TripleComboFilter>"
        + "<TripleComboFilter><id varName=\"m_id\">LOC</id>"
        + "<TripleComboField varName=\"m_triField\"><code varName=\"m_code\">locationLike</code>"
        + "</TripleComboField></TripleComboFilter>"
        + "</FilterList></ScanParameterResponse>";

    private static ScanParameterResponse parameters() throws Exception {
        ScanParameterResponse response = new ScanParameterResponse();
        XmlParser.parse(response, PARAMETERS);
        return response;
    }

    @Test
    void savedScanFindsTheIndustryFilterByItsIncludeOrExcludeCode() throws Exception {
        ScanParameterResponse response = parameters();
        FilterList filters = response.getFilterList();
        // Looking up by the exclude code industryNotLike returns the same instance as the include
        // code and the id.
        AbstractFilter industry = filters.findFilterFor("industryNotLike", response);
        assertTrue(industry instanceof TripleComboFilter);
        assertSame(industry, filters.findFilterFor("industryLike", response));
        assertSame(industry, filters.findFilterFor("IND", response));
        assertEquals("Industry", industry.formatValue(true));

        AbstractFilter location = filters.findFilterFor("locationLike", response);
        // The keys come id first, then the include code.
        assertEquals(List.of("LOC", "locationLike"), location.getParameterKeys(response), "no exclude code, none listed");
        // Empty and partial names find nothing: industry is a prefix of industryLike but does not
        // match it.
        assertNull(filters.findFilterFor("", response));
        assertNull(filters.findFilterFor("industry", response));

        AdvancedFilter scan = new AdvancedFilter();
        scan.set("priceAbove", "5");
        scan.set("industryNotLike", "Energy");
        scan.set("locationLike", "STK.US");
        // priceAbove belongs to no filter here and is skipped; IND comes before LOC, which matches
        // both the list order and the scan order, and each filter appears once.
        assertEquals(List.of(industry, location), filters.findFiltersFor(scan, response));
    }

    @Test
    void industryValuesCountAsAppliedAndAreClearedTogether() throws Exception {
        ScanParameterResponse response = parameters();
        AbstractFilter industry = response.getFilterList().findFilterFor("IND", response);
        AdvancedFilter scan = new AdvancedFilter();
        scan.set("priceAbove", "5");
        // addFilter puts industryLike in with an empty value, so the check can show that an empty
        // value does not count as applied.
        scan.addFilter("industryLike", "");
        assertFalse(industry.isAppliedTo(scan), "an empty value does not apply the filter");

        scan.set("industryLike", "Technology|Software");
        // An include value and an exclude value together still make one applied filter.
        scan.set("industryNotLike", "Energy");
        assertTrue(industry.isAppliedTo(scan));
        assertTrue(industry.hasMatchingField(scan));

        // Both the include and the exclude entries are removed, leaving only the unrelated
        // priceAbove.
        industry.removeMatching(scan);
        assertEquals(List.of(new FilterData("priceAbove", "5")), scan.getFilterData());
        assertFalse(industry.isAppliedTo(scan));
    }
}
