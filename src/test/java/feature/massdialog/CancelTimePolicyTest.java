package feature.massdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.login.LoginSetup;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import norrivio.attribs.ticketownership.ManualOrderCancelTime;
import trader.common.tag.Tags;
import twslaunch.jclient.TransferPosition;

/** The mass dialog offers its cancel-time action only for orders whose manual cancel time has not passed yet. */
class CancelTimePolicyTest {

    private static TransferPosition login;

    @BeforeAll
    static void ui() throws Exception {
        LoginSetup.initUi();
        SwingUtilities.invokeAndWait(() -> login = new TransferPosition("login") {
            @Override public boolean showsDetails() { return false; }
            @Override public JLabel getModeLabel() { return new JLabel(); }
            @Override public boolean isLoginPending() { return false; }
            @Override public String getVersionText() { return ""; }
            @Override public JComponent getButtonBar() { return new JLabel(); }
        });
    }

    @AfterAll
    static void closeLogin() throws Exception {
        SwingUtilities.invokeAndWait(login::dispose);
    }

    @AfterEach
    void dropDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> OrderMassDialog.getInstance().reset());
    }

    /** An order whose manual cancel time lies the given minutes from now; null minutes sets none. */
    private static Order order(Integer minutes) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setSide('1');
        order.setQuantity(100);
        order.setAccount("U1");
        if (minutes != null) {
            order.attributes().put(ManualOrderCancelTime.class, new CalendarDate(System.currentTimeMillis() + minutes * 60_000L));
        }
        return order;
    }

    private static JButton cancelTimeButton(Container root, Class<?> panel) {
        for (Component c : root.getComponents()) {
            if (panel.isInstance(c)) {
                for (Component b : ((Container) c).getComponents()) {
                    if (b instanceof JButton && Tags.CANCEL_TIME_BUTTON.getText().equals(((JButton) b).getText())) {
                        return (JButton) b;
                    }
                }
            }
            if (c instanceof Container) {
                JButton found = cancelTimeButton((Container) c, panel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void theSelectedOrderGetsTheCancelTimeActionWhileItsTimeIsAhead() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OrderMassDialog dialog = OrderMassDialog.getInstance();
            dialog.addItem(new OrderItem(order(30)));
            dialog.addItem(new OrderItem(order(null)));
            dialog.addItem(new OrderItem(order(-30)));
            JButton forSelected = cancelTimeButton(dialog, ActionButtonPanel.class);

            MassDialog.getOrderList(dialog).setSelectedIndex(0);
            assertTrue(forSelected.isVisible(), "cancel time still ahead");
            MassDialog.getOrderList(dialog).setSelectedIndex(1);
            assertTrue(forSelected.isVisible(), "no cancel time set has nothing expired");
            MassDialog.getOrderList(dialog).setSelectedIndex(2);
            assertFalse(forSelected.isVisible(), "cancel time passed");
        });
    }

    @Test
    void theActionForAllShowsOnlyWhileNoListedOrderHasExpired() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OrderMassDialog dialog = OrderMassDialog.getInstance();
            dialog.addItem(new OrderItem(order(30)));
            dialog.addItem(new OrderItem(order(null)));
            JButton forAll = cancelTimeButton(dialog, MassDialogButtonPanel.class);
            assertTrue(forAll.isVisible());

            dialog.addItem(new OrderItem(order(-1)));
            assertFalse(forAll.isVisible(), "one expired order hides it for all");
            assertEquals(3, MassDialog.getModel(dialog).size());
        });
    }
}
