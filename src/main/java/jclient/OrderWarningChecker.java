package jclient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import talrenex.FixMessage;

/**
 * Asks the user to confirm the warnings the server gave for an order before it is sent.
 */
public class OrderWarningChecker {

    /** Told when the user accepted the warnings of an order. */
    public interface Callback {
        void onWarningsAccepted(Order order, List<FixMessage> warnings);
    }

    /**
     * Shows the texts of the warnings and asks whether to go on. True when there is nothing to
     * confirm or the user accepted, in which case the callback is told; false when the user refused.
     */
    public boolean confirmWarnings(Order order, List<FixMessage> warnings, Callback callback) {
        Set<String> texts = new LinkedHashSet<>();
        if (warnings != null) {
            for (FixMessage warning : warnings) {
                if (warning != null && warning.isWarning()) {
                    texts.add(warning.getText());
                }
            }
        }
        if (texts.isEmpty()) {
            return true;
        }
        StringBuilder message = new StringBuilder();
        for (String text : texts) {
            message.append(text).append('\n');
        }
        message.append('\n').append("Do you want to transmit the order anyway?");
        Window owner = ClientContext.getActiveWindow();
        String title = order == null || order.getContract() == null ? "Order Warning" : "Order Warning: " + order.getContract().getSymbol();
        int answer = JOptionPane.showConfirmDialog(owner, message.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (answer != JOptionPane.YES_OPTION) {
            return false;
        }
        if (callback != null) {
            callback.onWarningsAccepted(order, new ArrayList<>(warnings));
        }
        return true;
    }
}
