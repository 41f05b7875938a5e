package trader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jclient.OrderMessage;
import trader.common.IconResource;

/** The warning shown before an order goes out: Transmit confirms, Cancel does not, and a suppressed warning is not asked again. */
class OrderMessageDialogTest {

    private static Object loadingIcon;

    @BeforeAll
    static void loadingIcon() {
        // every dialog's loading view reads this icon, which the application sets at start-up
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterAll
    static void restoreIcon() {
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private static <T extends Component> List<T> find(Container in, Class<T> type, List<T> found) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) find((Container) c, type, found);
        }
        return found;
    }

    private static OrderMessageDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof OrderMessageDialog && w.isShowing()) return (OrderMessageDialog) w;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Shows the warning on the event thread as the order path does, ticks its check box if asked and presses a button. */
    private static boolean answer(OrderMessage message, boolean tick, boolean transmit) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(OrderMessageDialog.showDialog(null, message)));
        OrderMessageDialog dialog = awaitDialog();
        assertNotNull(dialog, "the warning is shown");
        List<String> shownBoxes = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (JCheckBox box : find(dialog.getContentPane(), JCheckBox.class, new ArrayList<>())) {
                shownBoxes.add(box.getText());
                box.setSelected(tick);
            }
            JButton transmitButton = dialog.getRootPane().getDefaultButton();
            for (AbstractButton b : find(dialog.getContentPane(), JButton.class, new ArrayList<>())) {
                if ((b == transmitButton) == transmit) {
                    b.doClick();
                    break;
                }
            }
        });
        assertEquals(1, shownBoxes.size(), "one check box: suppress, or apply the preset");
        boolean confirmed = result.get(5, TimeUnit.SECONDS);
        assertFalse(dialog.isDisplayable(), "the dialog is closed");
        return confirmed;
    }

    @Test
    void transmitConfirmsAndATickedSuppressionSkipsLaterWarningsSharingABit() throws Exception {
        int bits = 1 << 20 | 1 << 21;
        assertTrue(answer(new OrderMessage("Price is far from the market", bits), true, true));
        assertTrue(OrderMessageDialog.showDialog(null, new OrderMessage("Again", 1 << 21))); // not shown
    }

    @Test
    void cancelDoesNotConfirmNorSuppressEvenWhenTicked() throws Exception {
        assertFalse(answer(new OrderMessage("Order size is large", 1 << 22), true, false));
        assertTrue(answer(new OrderMessage("Order size is large", 1 << 22), false, true)); // still asked
    }
}
