/*
 * On the event thread, a panel is created and loads the config's values, which are alerts off and
 * font size 12. The config is then changed behind the panel's back, and saveSettings writes the
 * loaded values back. The listener must fire exactly once and see "false 12", so the config's own
 * setters do not notify, and the save notifies only after storing both values.
 */
package feature.integratedticket.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ConfigOptionsPanelTest {

    @Test
    void listenersSeeTheSavedAlertAndFontSize() throws Exception {
        IntegratedTicketConfig config = new IntegratedTicketConfig();
        List<String> seen = new ArrayList<>();
        config.getChangeSupport().addListener(() -> seen.add(config.isShowAlerts() + " " + config.getFontSize()));
        SwingUtilities.invokeAndWait(() -> {
            ConfigOptionsPanel panel = new ConfigOptionsPanel(config);
            config.setShowAlerts(false);
            config.setFontSize(12);
            panel.loadSettings();
            config.setShowAlerts(true);
            config.setFontSize(-1);
            panel.saveSettings();
        });
        // A single entry means neither the four direct setter calls nor loadSettings notified the
        // listener.
        assertEquals(List.of("false 12"), seen);
    }
}
