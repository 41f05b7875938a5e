package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;
import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import jclient.ClientContext;

/** The solicited reporting choice: its first button means default to now, the second do not default, and one is required. */
class ReportingDefaultPanelTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void storedDefaultIsShownAndTheChosenOneStored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingSettings settings = ReportingSettings.getInstance();
            settings.setReportingDefault(ReportingDefault.DO_NOT_DEFAULT);
            ReportingOptionPanel panel = ReportingConfigType.SOLICITED.createConfigPanel(true);
            panel.refreshContents();
            assertTrue(panel.secondRadio.isSelected());

            panel.firstRadio.setSelected(true);
            assertDoesNotThrow(() -> panel.commit(false));
            assertEquals(ReportingDefault.DEFAULT_TO_NOW, settings.getReportingDefault());
            panel.refreshContents();
            assertTrue(panel.firstRadio.isSelected());
        });
    }

    @Test
    void noChoiceIsRefusedAndTheStoredDefaultKept() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingSettings settings = ReportingSettings.getInstance();
            settings.setReportingDefault(ReportingDefault.DEFAULT_TO_NOW);
            ReportingOptionPanel panel = ReportingConfigType.SOLICITED.createConfigPanel(true);
            assertThrows(ConfigurationException.class, () -> panel.commit(false));
            assertEquals(ReportingDefault.DEFAULT_TO_NOW, settings.getReportingDefault());
        });
    }
}
