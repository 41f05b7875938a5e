package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import feature.pb.ui.sidecar.SidecarPlacement;
import jclient.ClientContext;
import jutils.ArString;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.ScanParameterResponse;

/** The sidecar's template list: templates of the chosen instrument group, opened as a description or in the editor. */
class SidecarScannerSelectorTest {

    private final List<SidecarScannerTemplate> stored = ClientContext.instance().getFeatureFlags().templates();
    private final List<SidecarScannerTemplate> added = new ArrayList<>();
    private JFrame frame;

    private static ScanParameterResponse params() throws Exception {
        String xml = "<r type='scanner.ScanParameterResponse'><l varName='m_instrumentList' type='scanner.InstrumentList'>"
                + instrument("STK.US", "US Stocks") + instrument("STK.EU", "EU Stocks") + "</l>"
                + "<l varName='m_locationTree' type='scanner.LocationTree'>" + location("STK.US") + location("STK.EU") + "</l>"
                + "<l varName='m_scanTypeList' type='scanner.ScanTypeList'><i type='scanner.ScanType'>"
                + "<s varName='m_scanCode'>TOP_PERC_GAIN</s></i></l></r>";
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    private static String instrument(String code, String name) {
        return "<i type='scanner.Instrument'><s varName='m_name'>" + name + "</s><s varName='m_type'>" + code
                + "</s><s varName='m_secType'>STK</s></i>";
    }

    private static String location(String code) {
        return "<i type='scanner.Location'><s varName='m_locationCode'>" + code + "</s><s varName='name'>" + code + "</s></i>";
    }

    private SidecarScannerTemplate store(String name, boolean shared, String... locations) {
        SidecarScannerTemplate t = new SidecarScannerTemplate();
        t.setName(name);
        t.setDescription(name + " scan");
        t.setShared(shared);
        t.setExchanges(new ArString(locations));
        stored.add(t);
        added.add(t);
        return t;
    }

    private ScannerContext2 sidecar() {
        frame = new JFrame();
        return new ScannerContext2(frame, new SidecarPlacement(frame, new JPanel()), FontType.MOSAIC_SCANNER);
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    @AfterEach
    void cleanUp() throws Exception {
        stored.removeAll(added);
        ClientContext.instance().setScannerParameters(null);
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    void listsTheGroupsTemplatesAndOpensAPartlyMatchingOneLimitedToTheGroup() throws Exception {
        ClientContext.instance().setScannerParameters(params());
        SidecarScannerTemplate us = store("US Gainers", false, "STK.US");
        store("EU Movers", false, "STK.EU");
        SidecarScannerTemplate global = store("Global Volume", false, "STK.US", "STK.EU");
        SwingUtilities.invokeAndWait(() -> {
            ScannerContext2 sidecar = sidecar();
            SidecarScannerSelector selector = new SidecarScannerSelector(sidecar);
            List<String> links = new ArrayList<>();
            for (HighlightLabel link : find(selector, HighlightLabel.class)) {
                links.add(link.getText());
            }
            assertTrue(links.containsAll(List.of("US Gainers", "Global Volume")), links.toString());
            assertFalse(links.contains("EU Movers"), "the first group (STK.US) is chosen");

            sidecar.getViewStack().push(selector);
            sidecar.setVisible(true);
            new ApplyActionListener(selector, global).actionPerformed(null);
            SidecarScannerDescription description = (SidecarScannerDescription) sidecar.getViewStack().peek();
            assertNotSame(selector, description);
            String text = find(description, JTextArea.class).get(0).getText();
            assertEquals("Global Volume scan\n\n- STK.US", text, "a copy limited to the group is described");
            assertEquals(new ArString("STK.US", "STK.EU"), global.getLocations(), "the stored template is unchanged");
            assertFalse(sidecar.isVisible(), "the selector window is closed");

            new ResetActionListener(description).actionPerformed(null);
            assertSame(selector, sidecar.getViewStack().peek());
            selector.openTemplate(us);
            assertEquals("US Gainers scan\n\n- STK.US", find(sidecar.getViewStack().peek(), JTextArea.class).get(0).getText());
        });
    }

    @Test
    void aSharedTemplateOpensAsTheUsersCopyInTheEditor() throws Exception {
        ClientContext.instance().setScannerParameters(params());
        SidecarScannerTemplate shared = store("Shared Leaders", true, "STK.US");
        SwingUtilities.invokeAndWait(() -> {
            ScannerContext2 sidecar = sidecar();
            List<SidecarScannerTemplate> opened = new ArrayList<>();
            List<ZippyType> sections = new ArrayList<>();
            sidecar.setEditorOpener((t, section) -> {
                opened.add(t);
                sections.add(section);
            });
            new SidecarScannerSelector(sidecar).openTemplate(shared);
            assertEquals(List.of(ZippyType.UNIVERSE), sections);
            assertNotSame(shared, opened.get(0));
            assertFalse(opened.get(0).isShared());
            assertEquals("Shared Leaders", opened.get(0).getName());
            assertEquals(0, sidecar.getViewStack().size());
        });
    }
}
