/*
 * Gives the object from ClientContext.instance() scanner parameters parsed from inline XML, stores
 * a stock-type exclusion in a template's advanced filter, and checks that the switch built from
 * that template selects the matching values. The parameters are set before the switch is built and
 * cleared after each test, so no other test sees them.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jutils.ArString;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.ScanParameterResponse;

/** The sidecar's stock-type switch shows the stock types the template's filter holds. */
class StockTypeSwitchFilterTest {

    /**
     * One combo choice whose code doubles as its display name, for example value("exc:ETF").
     */
    private static String value(String code) {
        return "<i type='scanner.filter.ComboValue'><s varName='m_code'>" + code + "</s><s varName='m_displayName'>" + code + "</s></i>";
    }

    /** Scanner parameters whose STKTYPE filter offers three stock types to exclude. */
    private static ScanParameterResponse params() throws Exception {
        // One US stock instrument, one exchange, one scan type, and a STKTYPE filter whose
        // stkTypes field offers the exclusions exc:ETF, exc:ADR and exc:REIT.
        String xml = "<r type='scanner.ScanParameterResponse'><l varName='m_instrumentList' type='scanner.InstrumentList'>"
                + "<i type='scanner.Instrument'><s varName='m_name'>US Stocks</s><s varName='m_type'>STK.US</s><s varName='m_secType'>STK</s></i></l>"
                + "<l varName='m_locationTree' type='scanner.LocationTree'><i type='scanner.Location'>"
                + "<s varName='m_locationCode'>STK.US.NYSE</s><s varName='name'>NYSE</s></i></l>"
                + "<l varName='m_scanTypeList' type='scanner.ScanTypeList'><i type='scanner.ScanType'><s varName='m_scanCode'>TOP_PERC_GAIN</s></i></l>"
                + "<l varName='m_filterList' type='scanner.filter.FilterList'><f type='scanner.filter.SimpleFilter'><s varName='m_id'>STKTYPE</s>"
                + "<c varName='m_field' type='scanner.filter.ComboField'><s varName='m_code'>stkTypes</s>"
                + "<l varName='m_values' type='scanner.filter.ComboValues'>" + value("exc:ETF") + value("exc:ADR") + value("exc:REIT")
                + "</l></c></f></l></r>";
        // Reads the XML into a document first, then maps that onto a ScanParameterResponse.
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    @AfterEach
    void dropParams() {
        ClientContext.instance().setScannerParameters(null);
    }

    @Test
    void everyStoredExcludedTypeShowsSelected() throws Exception {
        ClientContext.instance().setScannerParameters(params());
        SidecarScannerTemplate template = new SidecarScannerTemplate();
        template.setInstruments(new ArString("STK.US"));
        // The exc: prefix is written once for two codes. The expected selection of exc:ETF and
        // exc:REIT shows the prefix is applied to each comma-separated code, and exc:ADR stays
        // unselected.
        template.getAdvancedFilter().setValue(StockTypeSwitchFilter.stkTypesKey, "exc:ETF,REIT");
        // The switch is a Swing component, so it is built and read on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> assertEquals(new ArString("exc:ETF", "exc:REIT"),
                new StockTypeSwitchFilter(template).getSwitch().getSelectedValues()));
    }
}
