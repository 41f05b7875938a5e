/*
 * Reads a scanner FilterList from XML shaped like scanner parameters. Items are built from their
 * type attribute or, without one, from their tag; an item whose type is not a filter, names no
 * known class, or has an unknown tag is skipped. A second test contrasts parseInto with true,
 * which reuses entries already in the list and appends past the end, with populate, which builds
 * fresh entries.
 */
package mivalia.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import mivalia.Util;
import mivalia.XmlParser;
import scanner.ScanParameterResponse;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;

/** The scanner's filter list read from the parameters the server sends: each item by its type attribute or tag. */
class ListXmlableTest {

    /**
     * Parses the text as UTF-8 bytes through the project's Util and returns the root element the
     * parser reads from.
     */
    private static Element xml(String text) throws Exception {
        return Util.parseXmlStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reduces each filter to class simple name and id, so a list compares against plain strings
     * and also shows which filter type each item became.
     */
    private static List<String> describe(FilterList filters) {
        List<String> out = new ArrayList<>();
        for (AbstractFilter f : filters) {
            out.add(f.getClass().getSimpleName() + ":" + f.getId());
        }
        return out;
    }

    @Test
    void scannerParametersListTheirFiltersByTypeOrTag() throws Exception {
        // parseObject takes the root's type attribute to build the response, and the list field is
        // matched by varName m_filterList.
        ScanParameterResponse params = (ScanParameterResponse) XmlParser.parseObject(xml("<r type='scanner.ScanParameterResponse'>"
                + "<l varName='m_filterList' type='scanner.filter.FilterList'>"
                + "<f type='scanner.filter.SimpleFilter'><s varName='m_id'>STKTYPE</s></f>"
                + "<RangeFilter><s varName='m_id'>PRICE</s></RangeFilter>"
                + "<f type='scanner.Instrument'><s varName='m_id'>NOT_A_FILTER</s></f>"
                + "<f type='no.such.Filter'><s varName='m_id'>UNKNOWN_CLASS</s></f>"
                + "<Bogus><s varName='m_id'>UNKNOWN_TAG</s></Bogus>"
                + "<SimpleFilter><s varName='m_id'>VOLUME</s></SimpleFilter>"
                + "</l></r>"), ScanParameterResponse.class);
        // Of seven items only STKTYPE, PRICE and VOLUME are filters of a known class; order
        // follows the XML.
        assertEquals(List.of("SimpleFilter:STKTYPE", "RangeFilter:PRICE", "SimpleFilter:VOLUME"), describe(params.getFilterList()));
    }

    @Test
    void readingAgainReplacesOrReusesTheItems() throws Exception {
        // Two filters are placed first so the test can check by identity whether parsing reuses
        // them.
        FilterList filters = new FilterList();
        SimpleFilter old = new SimpleFilter();
        filters.add(old);
        SimpleFilter second = new SimpleFilter();
        filters.add(second);
        Element list = xml("<FilterList><SimpleFilter><s varName='m_id'>A</s></SimpleFilter>"
                + "<SimpleFilter><s varName='m_id'>B</s></SimpleFilter><RangeFilter><s varName='m_id'>C</s></RangeFilter></FilterList>");

        // reading into the list in place keeps the entry at each position and appends past the end
        XmlParser.parseInto(filters, list, true);
        // Slots 0 and 1 keep the very objects added above, now holding ids A and B; RangeFilter C
        // is appended as a third entry.
        assertSame(old, filters.get(0));
        assertSame(second, filters.get(1));
        assertEquals(List.of("SimpleFilter:A", "SimpleFilter:B", "RangeFilter:C"), describe(filters));

        // a plain read rebuilds the list from the XML alone
        XmlParser.populate(filters, list);
        assertEquals(List.of("SimpleFilter:A", "SimpleFilter:B", "RangeFilter:C"), describe(filters));
        // After populate the first two entries are new objects, not the ones added at the start.
        assertNotSame(old, filters.get(0));
        assertNotSame(second, filters.get(1));
    }
}
