package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.DisplayType;
import belvalio.Settings;
import jclient.ClientContext;

/** The SLB rate choice shows the stored display type and stores the chosen one. */
class SlbRatePanelTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private final Settings settings = session.getSettings();
    private final SlbRatePanel panel = new SlbRatePanel();
    private final JRadioButton fee = (JRadioButton) panel.getComponent(0);
    private final JRadioButton rebate = (JRadioButton) panel.getComponent(2);

    @Test
    void storedTypeIsShownAndTheChosenOneStored() {
        settings.setSlbDisplayType(DisplayType.SLB_FEE_RATE);
        panel.updateSelection();
        assertTrue(fee.isSelected());

        rebate.setSelected(true);
        panel.saveSelection();
        assertEquals(DisplayType.SLB_REBATE_RATE, settings.getSlbDisplayType());
        panel.updateSelection();
        assertTrue(rebate.isSelected());
        assertFalse(fee.isSelected());
    }

    @Test
    void noChoiceStoresRebateUnchangedTypeIsNotRewrittenAndOtherTypesLeaveTheButtons() {
        settings.setSlbDisplayType(DisplayType.NORMAL);
        panel.updateSelection();
        assertFalse(fee.isSelected());
        assertFalse(rebate.isSelected());
        panel.saveSelection();
        assertEquals(DisplayType.SLB_REBATE_RATE, settings.getSlbDisplayType(), "nothing chosen");

        List<PropertyChangeEvent> heard = new ArrayList<>();
        settings.addPropertyChangeListener(heard::add);
        panel.saveSelection();
        assertTrue(heard.isEmpty(), "same type: settings untouched");
    }
}
