package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.configure.MainConfiguration$SyncedAttributeGroupId;
import feature.configure.SyncedAttributeGroups;
import jclient.ClientContext;

/** Clicking the precise FX box of the API order settings shares its state with the other precise FX boxes. */
class PreciseFxSyncListenerTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void clickSharesTradingStateAlwaysAndDataStateOnlyWhenTurnedOn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DriverSettingsPanel2 panel = new DriverSettingsPanel2(), other = new DriverSettingsPanel2();
            JCheckBox box = DriverSettingsPanel2.getPreciseFxCheckBox(panel);
            JCheckBox otherBox = DriverSettingsPanel2.getPreciseFxCheckBox(other);
            SyncedAttributeGroups groups = session.configuration().syncedAttributeGroups();

            box.doClick();
            assertTrue(otherBox.isSelected(), "the other window's box follows");
            assertTrue(groups.hasState(MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_DATA));

            box.doClick();
            assertFalse(otherBox.isSelected());
            JCheckBox data = new JCheckBox();
            groups.applyTo(data, MainConfiguration$SyncedAttributeGroupId.PRECISE_FX_DATA);
            assertTrue(data.isSelected(), "turning off leaves the data state as it was");
        });
    }
}
