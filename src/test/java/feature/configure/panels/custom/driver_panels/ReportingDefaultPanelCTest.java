package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;
import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import jclient.ClientContext;

/** The tertiary reporting default page: its first button means do not default, the second default to now. */
class ReportingDefaultPanelCTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void theChosenButtonIsStoredAndShownAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReportingSettings settings = ReportingSettings.getInstance();
            ReportingDefaultPanelC panel = new ReportingDefaultPanelC(true, ReportingConfigType.MOT);
            assertThrows(ConfigurationException.class, () -> panel.applySelection(true), "a choice is required");

            panel.firstRadio.setSelected(true);
            assertTrue(store(panel));
            assertEquals(ReportingDefault.DO_NOT_DEFAULT, settings.getTertiaryDefault());
            panel.secondRadio.setSelected(true);
            assertTrue(store(panel));
            assertEquals(ReportingDefault.DEFAULT_TO_NOW, settings.getTertiaryDefault());

            ReportingDefaultPanelC shown = new ReportingDefaultPanelC(true, ReportingConfigType.MOT);
            shown.loadSelection();
            assertTrue(shown.secondRadio.isSelected());
            settings.setTertiaryDefault(ReportingDefault.DO_NOT_DEFAULT);
            shown.loadSelection();
            assertTrue(shown.firstRadio.isSelected());
        });
    }

    private static boolean store(ReportingOptionPanel panel) {
        try {
            panel.applySelection(true);
            return true;
        } catch (ConfigurationException e) {
            return false;
        }
    }
}
