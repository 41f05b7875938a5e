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

/** The secondary reporting default page, reversed from the primary: its first button means do not default. */
class ReportingDefaultPanelBTest {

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
            ReportingDefaultPanelB panel = new ReportingDefaultPanelB(true, ReportingConfigType.MOT);
            assertThrows(ConfigurationException.class, () -> panel.applySelection(true), "a choice is required");

            panel.firstRadio.setSelected(true);
            assertTrue(store(panel));
            assertEquals(ReportingDefault.DO_NOT_DEFAULT, settings.getSecondaryDefault());
            panel.secondRadio.setSelected(true);
            assertTrue(store(panel));
            assertEquals(ReportingDefault.DEFAULT_TO_NOW, settings.getSecondaryDefault());

            ReportingDefaultPanelB shown = new ReportingDefaultPanelB(true, ReportingConfigType.MOT);
            shown.loadSelection();
            assertTrue(shown.secondRadio.isSelected());
            settings.setSecondaryDefault(ReportingDefault.DO_NOT_DEFAULT);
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
