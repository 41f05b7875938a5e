package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jcolumn.fundamentals.FundamentalsPR4WKPCTColumn;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.ScanParameterResponse;

/** A price performance column of the sidecar formats its value by the scanner filter that carries its column id. */
class PricePerformanceFormatTest {

    /** Scanner parameters with an unrelated filter first and then the 4-week change filter in millions for column 41987. */
    private static ScanParameterResponse params() throws Exception {
        String xml = "<r type='scanner.ScanParameterResponse'>"
                + "<l varName='m_filterList' type='scanner.filter.FilterList'>"
                + "<f type='scanner.filter.SimpleFilter'><s varName='m_id'>OTHER</s>"
                + "<c varName='m_field' type='scanner.filter.DoubleField'><s varName='m_code'>other</s></c></f>"
                + "<f type='scanner.filter.SimpleFilter'><s varName='m_id'>PR4WKPCT</s>"
                + "<Columns varName='m_columns'><Column><int varName='m_colId'>41987</int></Column></Columns>"
                + "<c varName='m_field' type='scanner.filter.DoubleField'><s varName='m_code'>pr4wk</s>"
                + "<s varName='m_suffix'>*1,000,000</s></c></f></l></r>";
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    @AfterEach
    void dropParams() {
        ClientContext.instance().setScannerParameters(null);
    }

    @Test
    void theColumnIsFormattedByTheFilterWithItsColumnId() throws Exception {
        ClientContext.instance().setScannerParameters(params());
        // the sidecar passes 0.125 for a PCT column: 12.5 in the filter's millions
        assertEquals("12.5M%", new FundamentalsPR4WKPCTColumn().formatMetric(0.125));
    }

    @Test
    void withoutAFilterForTheColumnThePlainNumberIsShown() {
        assertEquals("12.5%", new FundamentalsPR4WKPCTColumn().formatMetric(0.125));
    }
}
