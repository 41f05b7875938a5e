package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import trader.common.IconResource;
import trader.common.tag.Tags;

/** The order confirmation window: its title and buttons, transmitting, and remembering a "don't show again" answer. */
class ConfirmDialogTest {

    /** The smallest confirmation: no extra panels. */
    private static final class Dialog extends ConfirmDialog {
        Dialog(Message2 messages, Order order) {
            super(ClientContext.getInstance(), null, messages, order, null, "TEST_CONFIRM");
            initWindow();
            buildButtonBar();
        }

        @Override
        protected void layoutPanel(JPanel centerPanel) {
        }
    }

    private Object loadingIcon;

    @BeforeEach
    void installLoadingIcon() {
        // the loading spinner the look and feel provides at login
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void restoreLoadingIcon() {
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private static Order order(int quantity) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setSide('1');
        order.setQuantity(quantity);
        return order;
    }

    @Test
    void aPlainConfirmationTransmitsASendableOrderAndCloses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Dialog dialog = new Dialog(null, order(100));
            assertEquals(Tags.CONFIRM_TITLE.text(), dialog.getTitle());
            assertEquals(Tags.CLOSE_BUTTON.text(), dialog.getCancelButton().getText());
            assertTrue(dialog.isTransmitEnabled());
            dialog.onTransmit(new ActionEvent(dialog, 0, "transmit"));
            assertEquals(ConfirmDialog.ACTION_CONFIRMED, dialog.action);
            assertFalse(dialog.isDisplayable());
        });
    }

    @Test
    void anUnsendableOrderDisablesTransmitUnlessItIsMarked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Dialog dialog = new Dialog(null, order(0));
            assertFalse(dialog.isTransmitEnabled());
            assertTrue(dialog.transmitButton.getToolTipText().endsWith(ConfirmDialog.CANNOT_TRANSMIT_REASON));
            dialog.dispose();
            Order marked = order(0);
            marked.setMarked(true);
            Dialog markedDialog = new Dialog(null, marked);
            assertTrue(markedDialog.isTransmitEnabled());
            markedDialog.dispose();
        });
    }

    @Test
    void aTickedDontShowAgainRemembersTheAnswerOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Message2 closed = new Message2(1, Message2.WARNING, 0, ApplicationMode.TRADING);
            Dialog dialog = new Dialog(closed, order(100));
            assertEquals(Tags.MESSAGES_TITLE.text(), dialog.getTitle());
            dialog.getPreviewCheckBox().doClick();
            assertFalse(dialog.getCancelButton().isEnabled(), "ticking the box leaves transmit as the only answer");
            dialog.closeAndDispose();
            assertEquals(0, closed.getDecision());

            Message2 sent = new Message2(2, Message2.WARNING, 0, ApplicationMode.TRADING);
            Dialog again = new Dialog(sent, order(100));
            again.getPreviewCheckBox().doClick();
            again.onTransmit(new ActionEvent(again, 0, "transmit"));
            assertEquals(1, sent.getDecision());

            Dialog third = new Dialog(sent, order(100));
            third.getPreviewCheckBox().doClick();
            third.closeAndDispose();
            assertEquals(1, sent.getDecision(), "an earlier answer is kept");
            third.onWindowClosed();
            assertFalse(sent.isShown());
        });
    }
}
