package feature.massdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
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
import jfix.FixOrderState;
import trader.common.tag.Tags;
import twslaunch.jclient.TransferPosition;

/** The order mass dialog: it lists queued orders, acts on the selected one or on all, and closes once empty. */
class OrderMassDialogTest {

    private static TransferPosition login;

    @BeforeAll
    static void ui() throws Exception {
        // the Swing defaults the application sets at start-up, which every dialog reads, and the
        // login window whose look the dialog's buttons follow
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

    private static Order order(String account) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setSide('1');
        order.setQuantity(100);
        order.setAccount(account);
        return order;
    }

    /** The button with the text inside the first component of the type. */
    private static JButton button(Container root, Class<?> panel, String text) {
        for (Component c : root.getComponents()) {
            if (panel.isInstance(c)) {
                for (Component b : ((Container) c).getComponents()) {
                    if (b instanceof JButton && text.equals(((JButton) b).getText())) {
                        return (JButton) b;
                    }
                }
            }
            if (c instanceof Container) {
                JButton found = button((Container) c, panel, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void acknowledgingEachOrderEmptiesAndClosesTheDialog() throws Exception {
        OrderMassDialog[] dialog = new OrderMassDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = OrderMassDialog.getInstance();
            dialog[0].addItem(new OrderItem(order("U1")));
            dialog[0].addItem(new OrderItem(order("U9")));
            MassDialog.getOrderList(dialog[0]).setSelectedIndex(0);

            JLabel cell = (JLabel) MassDialog.getOrderList(dialog[0]).getCellRenderer().getListCellRendererComponent(
                    MassDialog.getOrderList(dialog[0]), MassDialog.getModel(dialog[0]).get(0), 0, false, false);
            String title = feature.messages.OrderMessages.getLines(order("U1")).get(0);
            assertEquals("<html>" + title + "<br/>U1</html>", cell.getText(), "several lines are shown as HTML");

            button(dialog[0], ActionButtonPanel.class, Tags.OK.getText()).doClick();
            assertEquals(1, MassDialog.getModel(dialog[0]).size());
            assertEquals(0, MassDialog.getOrderList(dialog[0]).getSelectedIndex(), "the next order is selected");
            button(dialog[0], ActionButtonPanel.class, Tags.OK.getText()).doClick();
            assertEquals(0, MassDialog.getModel(dialog[0]).size());
            assertNotSame(dialog[0], OrderMassDialog.getInstance(), "an emptied dialog is dropped");
        });
        flush();
        assertFalse(dialog[0].isDisplayable(), "the emptied dialog is closed");
    }

    @Test
    void processingAllOrFinishingOrdersEmptiesTheDialog() throws Exception {
        OrderMassDialog[] dialog = new OrderMassDialog[1];
        Order finishing = order("U2");
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = OrderMassDialog.getInstance();
            dialog[0].addItem(new OrderItem(finishing));
            dialog[0].addItem(new OrderItem(order("U3")));
            dialog[0].addItem(new OrderItem(order("U4")));

            finishing.fireChanged();
            assertEquals(3, MassDialog.getModel(dialog[0]).size(), "a working order stays");
            finishing.applyState(FixOrderState.fromFixCode('2'), false, null, true);
            assertEquals(2, MassDialog.getModel(dialog[0]).size(), "a filled order leaves the list");

            button(dialog[0], MassDialogButtonPanel.class, Tags.OK.getText()).doClick();
            assertEquals(0, MassDialog.getModel(dialog[0]).size(), "the action bar acts on every order");
            assertNotSame(dialog[0], OrderMassDialog.getInstance());
        });
        flush();
        assertFalse(dialog[0].isDisplayable());
    }
}
