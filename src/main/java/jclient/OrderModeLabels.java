package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The labels that show the order entry mode of a contract (e.g. in an order row): a label
 * registered for a contract shows the contract's mode text and is updated when the mode changes;
 * the callback given with it is told each new mode.
 */
public class OrderModeLabels {
    private final Map<JLabel, Contract2> labels = new ConcurrentHashMap<>();
    private final Map<JLabel, Consumer<String>> callbacks = new ConcurrentHashMap<>();
    private final Map<Contract2, String> modes = new ConcurrentHashMap<>();

    /** Shows the contract's mode in the label once one is set; the callback hears each new mode. */
    public void register(Contract2 contract, JLabel label, Consumer<String> onModeChanged) {
        if (contract == null || label == null) {
            return;
        }
        labels.put(label, contract);
        if (onModeChanged != null) {
            callbacks.put(label, onModeChanged);
        }
        String mode = modes.get(contract);
        if (mode != null) {
            setText(label, mode);
        }
    }

    /** The label no longer follows a contract's mode. */
    public void unregister(JLabel label) {
        if (label != null) {
            labels.remove(label);
            callbacks.remove(label);
        }
    }

    /** Sets the contract's mode text and shows it in its labels. */
    public void setMode(Contract2 contract, String mode) {
        if (contract == null) {
            return;
        }
        if (mode == null) {
            modes.remove(contract);
        } else {
            modes.put(contract, mode);
        }
        for (Map.Entry<JLabel, Contract2> e : labels.entrySet()) {
            if (contract.equals(e.getValue())) {
                setText(e.getKey(), mode);
                Consumer<String> callback = callbacks.get(e.getKey());
                if (callback != null) {
                    callback.accept(mode);
                }
            }
        }
    }

    public String getMode(Contract2 contract) {
        return contract == null ? null : modes.get(contract);
    }

    public boolean isRegistered(JLabel label) {
        return labels.containsKey(label);
    }

    private static void setText(JLabel label, String text) {
        if (SwingUtilities.isEventDispatchThread()) {
            label.setText(text);
        } else {
            SwingUtilities.invokeLater(() -> label.setText(text));
        }
    }
}
