package feature.popup;

import java.awt.Component;
import java.awt.Window;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows feature popups over a component. A popup already open is brought to front instead of
 * opening it twice.
 */
public final class Popups {

    private static final Map<FeaturePopup, JDialog> open = new EnumMap<>(FeaturePopup.class);

    private Popups() {
    }

    /** Shows the popup, not modal, over the component. */
    public static void show(Component root, FeaturePopup popup) {
        showWithOptions(root, popup, new PopupOptions());
    }

    public static void show(Component root, FeaturePopup popup, PopupOptions options) {
        showWithOptions(root, popup, options);
    }

    /** Shows the popup as the options say; runs on the event thread. */
    public static void showWithOptions(Component root, FeaturePopup popup, PopupOptions options) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> showWithOptions(root, popup, options));
            return;
        }
        JDialog dialog = open.get(popup);
        if (dialog != null && dialog.isShowing()) {
            dialog.toFront();
            return;
        }
        String message = popup.getMessage();
        if (options.getContract() != null) {
            message = message + "\n" + options.getContract();
        }
        int type = popup.isPermissionNotice() ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane pane = new JOptionPane(message, type);
        dialog = pane.createDialog(root, popup.getTitle());
        dialog.setModal(options.isModal());
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        open.put(popup, dialog);
        JDialog shown = dialog;
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                open.remove(popup, shown);
            }
        });
        dialog.setVisible(true);
        if (options.isModal()) {
            shown.dispose();
        }
    }

    /** The component to show popups over for an owner that may be a window, a component or neither. */
    static Component componentOf(Object owner) {
        if (owner instanceof Component) {
            return (Component) owner;
        }
        Window active = javax.swing.FocusManager.getCurrentManager().getActiveWindow();
        return active;
    }
}
