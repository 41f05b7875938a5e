package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ji18n.Language;
import jclient.ClientContext;
import jutils.StringUtils;

/** The two editing boxes of the API order settings: clearing the last checked one warns and turns the other back on. */
class QuantityEditWarningListenerTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    /** Clicks the box on the event thread, closing the warning box it may open. */
    private static void click(JCheckBox box) throws Exception {
        Timer closer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        closer.start();
        try {
            SwingUtilities.invokeAndWait(box::doClick);
        } finally {
            closer.stop();
        }
    }

    @Test
    void clearingOneBoxWhileTheOtherIsOffWarnsAndTurnsTheOtherOn() throws Exception {
        DriverSettingsPanel2 panel = new DriverSettingsPanel2();
        JCheckBox quantity = (JCheckBox) DriverSettingsPanel2.getQuantityField(panel).getComponent();
        JCheckBox allowEdit = (JCheckBox) DriverSettingsPanel2.getAllowEditField(panel).getComponent();
        quantity.setSelected(true);
        allowEdit.setSelected(true);

        click(quantity);
        assertFalse(quantity.isSelected(), "the other box is still on: no objection");
        assertTrue(allowEdit.isSelected());

        click(allowEdit);
        assertEquals(Language.getText("Allow_editing_Quantity_off_warning"), StringUtils.lastMessage());
        assertTrue(quantity.isSelected(), "the paired box is turned back on");
        assertFalse(allowEdit.isSelected());

        click(quantity);
        assertTrue(allowEdit.isSelected(), "and the other way round");
        assertFalse(quantity.isSelected());
    }
}
