package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The modal confirmation asked before an order goes out: it shows the message, OK confirms and Cancel does not. */
class ConfirmMessageDialogTest {

    private static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ConfirmMessageDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ConfirmMessageDialog && w.isShowing()) return (ConfirmMessageDialog) w;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static boolean answer(String message, String button) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(StandardConfirmDialog.confirm(message)));
        ConfirmMessageDialog dialog = awaitDialog();
        assertNotNull(dialog, "the confirmation is shown");
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = find(dialog.getContentPane(), JTextPane.class, null).getText();
            find(dialog.getContentPane(), JButton.class, button).doClick();
        });
        assertTrue(shown[0].contains(message), "the message is shown: " + shown[0]);
        return result.get(5, TimeUnit.SECONDS);
    }

    @Test
    void okConfirmsAndCancelDoesNot() throws Exception {
        assertTrue(answer("Sell 100 XYZ", Tags.OK_BUTTON.text()));
        assertFalse(answer("Buy 5 ABC", Tags.CANCEL_BUTTON.text()));
    }
}
