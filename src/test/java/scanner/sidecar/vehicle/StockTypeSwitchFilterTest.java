package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jutils.ArString;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import veldaren.switchcomponent.ExcludeSwitchPanel;
import veldaren.switchcomponent.IncludeSwitchPanel;
import veldaren.switchcomponent.SwitchPanel;

/** The sidecar's stock-type switch: built from the scanner's STKTYPE choices, the choice written back to the template. */
class StockTypeSwitchFilterTest {

    /** Scanner parameters as the server sends them, with one instrument and the STKTYPE choices. */
    static ScanParameterResponse params(String... codes) throws Exception {
        StringBuilder values = new StringBuilder();
        for (String code : codes) {
            values.append("<o type='scanner.filter.ComboValue'><s varName='m_code'>").append(code)
                    .append("</s><s varName='m_displayName'>N").append(code).append("</s></o>");
        }
        String xml = "<r type='scanner.ScanParameterResponse'>"
                + "<l varName='m_instrumentList' type='scanner.InstrumentList'><i type='scanner.Instrument'>"
                + "<s varName='m_name'>US Stocks</s><s varName='m_type'>STK.US</s><s varName='m_secType'>STK</s></i></l>"
                + "<l varName='m_locationTree' type='scanner.LocationTree'><i type='scanner.Location'>"
                + "<s varName='m_locationCode'>STK.US.MAJOR</s></i></l>"
                + "<l varName='m_scanTypeList' type='scanner.ScanTypeList'><i type='scanner.ScanType'>"
                + "<s varName='m_scanCode'>TOP_PERC_GAIN</s></i></l>"
                + "<l varName='m_filterList' type='scanner.filter.FilterList'><f type='scanner.filter.SimpleFilter'>"
                + "<s varName='m_id'>STKTYPE</s><c varName='m_field' type='scanner.filter.ComboField'>"
                + "<v varName='m_values' type='scanner.filter.ComboValues'>" + values + "</v></c></f></l></r>";
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    private static SidecarScannerTemplate template(String stored) {
        SidecarScannerTemplate template = new SidecarScannerTemplate();
        template.setRegions(ArString.of("STK.US"));
        if (stored != null) {
            template.getAdvancedFilter().setValue(StockTypeSwitchFilter.stkTypesKey, stored);
        }
        return template;
    }

    static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    @AfterEach
    void dropParams() {
        ClientContext.instance().setScannerParameters(null);
    }

    @Test
    void storedTypesStartSelectedAndTheChoiceIsWrittenBackWithItsPrefix() throws Exception {
        ClientContext.instance().setScannerParameters(params("inc:COMMON", "", "inc:ETF", "inc:ADR"));
        SidecarScannerTemplate template = template("inc:COMMON,ETF");
        AdvancedFilter before = template.getAdvancedFilter();

        SwitchPanel panel = onEdt(() -> new StockTypeSwitchFilter(template).buildSwitch());
        assertInstanceOf(IncludeSwitchPanel.class, panel);
        assertEquals(3, panel.getItemCount(), "the empty code is left out");
        assertEquals(new ArString("inc:COMMON", "inc:ETF"), panel.getModel().getSelection());

        onEdt(() -> { panel.getModel().setSelection(new ArString("inc:ADR", "inc:ETF")); return null; });
        assertEquals("inc:ETF,ADR", template.getAdvancedFilter().getValue(StockTypeSwitchFilter.stkTypesKey));
        assertNotSame(before, template.getAdvancedFilter(), "the template gets a changed copy");
        assertEquals("inc:COMMON,ETF", before.getValue(StockTypeSwitchFilter.stkTypesKey));
        onEdt(() -> { panel.getModel().setSelection(new ArString()); return null; });
        assertTrue(jutils.StringUtils.isEmpty(template.getAdvancedFilter().getValue(StockTypeSwitchFilter.stkTypesKey)));
    }

    @Test
    void excludeCodesMakeAnExcludeSwitchAndMissingChoicesDropTheStoredTypes() throws Exception {
        ClientContext.instance().setScannerParameters(params("exc:OTC", "exc:PINK"));
        SidecarScannerTemplate template = template("exc:PINK");
        SwitchPanel panel = onEdt(() -> new StockTypeSwitchFilter(template).buildSwitch());
        assertInstanceOf(ExcludeSwitchPanel.class, panel);
        assertEquals(ArString.of("exc:PINK"), panel.getModel().getSelection());
        onEdt(() -> { panel.getModel().setSelection(new ArString("exc:OTC", "exc:PINK")); return null; });
        assertEquals("exc:OTC,PINK", template.getAdvancedFilter().getValue(StockTypeSwitchFilter.stkTypesKey));

        ClientContext.instance().setScannerParameters(null); // no STKTYPE filter known
        SidecarScannerTemplate stale = template("inc:ETF");
        assertEquals(0, onEdt(() -> new StockTypeSwitchFilter(stale).buildSwitch()).getItemCount());
        assertTrue(jutils.StringUtils.isEmpty(stale.getAdvancedFilter().getValue(StockTypeSwitchFilter.stkTypesKey)));
    }
}
