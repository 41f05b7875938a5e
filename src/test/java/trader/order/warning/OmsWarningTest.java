package trader.order.warning;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import trader.order.confirm.ComboPanel;

/** The OMS warning's fix box: it requests the fix on the order and offers an "always do this" box that is saved in the settings. */
class OmsWarningTest {

    @Test
    void fixOptionOnlyForALinkedOmsOrder() {
        Order order = new Order(Contract2.EMPTY);
        OmsWarning warning = new OmsWarning(order);
        assertFalse(warning.hasFixOption());
        Order linked = new Order(Contract2.EMPTY);
        order.setParent(linked);
        assertFalse(warning.hasFixOption());
        linked.setFlag(Order.Flag.OMS, true);
        assertTrue(warning.hasFixOption());
    }

    @Test
    void tickingTheFixRequestsItAndOffersAlwaysDoThis() {
        Order order = new Order(Contract2.EMPTY);
        OmsWarning warning = new OmsWarning(order);
        List<Boolean> buttonStates = new ArrayList<>();
        ComboPanel combo = new ComboPanel() {
            @Override public void setButtonEnabled(boolean enabled, String reason) { buttonStates.add(enabled); }
            @Override public void removePanel(JPanel panel) { }
            @Override public trader.order.confirm.ConfirmConfig getConfig() { return null; }
            @Override public trader.order.confirm.OrderPanelModel getModel() { return null; }
        };
        JPanel row = new JPanel();
        JCheckBox fix = new JCheckBox();
        row.add(fix);

        fix.setSelected(true);
        warning.onFixToggled(combo, fix);
        assertTrue(order.isFixRequested());
        assertTrue(buttonStates.contains(Boolean.TRUE));
        JCheckBox always = warning.checkBox;
        assertSame(row, always.getParent());
        assertTrue(always.isVisible());

        boolean saved = ClientContext.instance().getSettings().getOrderSettings().isAlwaysDoThis();
        try {
            always.doClick();
            assertTrue(ClientContext.instance().getSettings().getOrderSettings().isAlwaysDoThis());
            always.doClick();
            assertFalse(ClientContext.instance().getSettings().getOrderSettings().isAlwaysDoThis());
        } finally {
            ClientContext.instance().getSettings().getOrderSettings().setAlwaysDoThis(saved);
        }

        fix.setSelected(false);
        warning.onFixToggled(combo, fix);
        assertFalse(order.isFixRequested());
        assertSame(always, warning.checkBox, "the box is made once");
        assertFalse(always.isVisible());
        assertTrue(buttonStates.stream().allMatch(b -> b), "unticking leaves the button as it was");
    }
}
