/*
 * Tests how instrument groups are read from scanner parameter XML. `params` wraps group fragments
 * in a `ScanParameterResponse` document and parses it with `XmlParser`. `group` builds one
 * `InstrumentGroup` element per call, so each test can vary a single field. The first test checks
 * how the getters map onto the XML fields, and the second checks which fields take part in
 * equality.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import mivalia.Util;
import mivalia.XmlParser;

/** The instrument groups the scanner parameters list, as read from the server's XML. */
class InstrumentGroupTest {

    private static ScanParameterResponse params(String groups) throws Exception {
        String xml = "<r type='scanner.ScanParameterResponse'>"
                + "<l varName='m_instrumentGroupList' type='scanner.InstrumentGroupList'>" + groups + "</l></r>";
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    /**
     * Passing null for `nscan` leaves the `m_nscanSecType` element out entirely rather than
     * writing an empty one, so the group has no nscan sec type at all.
     */
    private static String group(String group, String name, String secType, String nscan, String route) {
        return "<InstrumentGroup><s varName='m_group'>" + group + "</s><s varName='m_name'>" + name + "</s>"
                + "<s varName='m_secType'>" + secType + "</s>"
                + (nscan == null ? "" : "<s varName='m_nscanSecType'>" + nscan + "</s>")
                + "<s varName='m_routeExchange'>" + route + "</s></InstrumentGroup>";
    }

    @Test
    void parametersListGroupsWithTheirScanSecType() throws Exception {
        InstrumentGroupList groups = params(group("STK.NA", "US Stocks", "STK", null, "SMART")
                + group("FUT.NA", "US Futures", "FUT", "FUT.US", "CME")).getInstrumentGroupList();

        assertEquals(2, groups.size());
        InstrumentGroup stocks = groups.get(0);
        // `getName` returns the `m_group` value, while `getType` and `toString` return the
        // `m_name` value; `getShortName` gives `m_secType`.
        assertEquals("STK.NA", stocks.getName());
        assertEquals("US Stocks", stocks.getType());
        assertEquals("US Stocks", stocks.toString());
        assertEquals("STK", stocks.getShortName());
        assertEquals("SMART", stocks.getRouteExchange());
        // without an nscan sec type the plain sec type is scanned; with one, it wins
        assertEquals("STK", stocks.getScanSecType());
        // The futures group carries "FUT.US" as its nscan sec type, so that value is scanned
        // instead of its plain "FUT".
        assertEquals("FUT.US", groups.get(1).getScanSecType());
    }

    @Test
    void groupsAreEqualWhenAllButTheNscanSecTypeMatch() throws Exception {
        InstrumentGroupList groups = params(group("G", "N", "STK", null, "SMART")
                + group("G", "N", "STK", "STK.X", "SMART")
                + group("G", "N", "STK", null, "ISLAND")
                + group("G", "Other", "STK", null, "SMART")).getInstrumentGroupList();

        // Groups 0 and 1 differ only in the nscan sec type and still compare equal. Group 2
        // changes the route exchange and group 3 the name, and either change breaks equality; a
        // plain String is not equal to a group.
        assertEquals(groups.get(0), groups.get(1));
        assertNotEquals(groups.get(0), groups.get(2));
        assertNotEquals(groups.get(0), groups.get(3));
        assertNotEquals(groups.get(0), "G");
    }
}
