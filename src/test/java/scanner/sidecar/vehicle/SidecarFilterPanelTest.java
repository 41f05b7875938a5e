package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jclient.ClientContext;
import jutils.ArString;
import veldaren.sidecar.ContractStatusColumn;
import veldaren.sidecar.SidecarDialog;

/** The universe section of the sidecar scanner: the rows of switches a template gets, or a no-data note without scanner parameters. */
class SidecarFilterPanelTest {

    private static final SidecarListener QUIET = new SidecarListener() {
        @Override public void onInserted(int index) { }
        @Override public void onRemoved(int index) { }
        @Override public void onChanged(int index, boolean selected) { }
        @Override public void onSelectionChanged(ArString oldSelection, ArString newSelection) { }
    };

    @AfterEach
    void forgetParameters() {
        ClientContext.instance().setScannerParameters(null);
    }

    /** The sidecar the section is shown in, placed beside its owner as the scanner places it. */
    private static SidecarDialog sidecar() {
        JDialog owner = new JDialog();
        return new SidecarDialog(owner, new ContractStatusColumn(owner), FontType.MOSAIC, false);
    }

    private static int rows(SidecarFilterPanel panel) {
        Container switches = (Container) panel.getComponent(0);
        return switches.getComponentCount() / 2;
    }

    @Test
    void aFullTemplateGetsSixRowsAndALiteOneFour() throws Exception {
        ClientContext.instance().setScannerParameters(StockTypeSwitchFilterTest.params("inc:COMMON", "inc:ETF"));
        SwingUtilities.invokeAndWait(() -> {
            SidecarScannerTemplate stored = new SidecarScannerTemplate();
            stored.setProduct("STK");
            TemplateProxy template = new TemplateProxy(stored);
            SidecarFilterPanel panel = new SidecarFilterPanel(sidecar(), template, QUIET);
            // product, instrument, location, options, time and filter rows
            assertEquals(6, rows(panel));

            template.setLite(true);
            panel.rebuildView();
            // a lite template picks locations through the location filter, without instrument, time and filter rows
            assertEquals(4, rows(panel));
        });
    }

    @Test
    void withoutScannerParametersTheSectionOnlySaysThereIsNoData() throws Exception {
        ClientContext.instance().setScannerParameters(null);
        SwingUtilities.invokeAndWait(() -> {
            TemplateProxy template = new TemplateProxy(new SidecarScannerTemplate());
            SidecarFilterPanel panel = new SidecarFilterPanel(sidecar(), template, QUIET);
            assertEquals(1, panel.getComponentCount());
            Component only = panel.getComponent(0);
            assertTrue(only instanceof JLabel);
        });
    }
}
