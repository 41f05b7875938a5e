package feature.selector.menu;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Support for the selector menus. The flags are the menu flow state the menu classes check;
 * they are set while menus run normally.
 */
public class MenuSupport {
    private static final StringUtils[] FLAGS = new StringUtils[0];

    public static StringUtils[] getFlags() {
        return FLAGS;
    }

    /**
     * Shows the choices in a popup under the invoker: picking one confirms (onOK), closing the
     * popup without a pick cancels (onCancel).
     */
    public static void show(java.awt.Component invoker, ConfirmListener listener, java.util.List<String> choices) {
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        java.util.concurrent.atomic.AtomicBoolean picked = new java.util.concurrent.atomic.AtomicBoolean();
        for (String choice : choices) {
            javax.swing.JMenuItem item = new javax.swing.JMenuItem(choice);
            item.addActionListener(e -> {
                picked.set(true);
                listener.onOK();
            });
            menu.add(item);
        }
        menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            @Override public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) { }
            @Override public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) { }
            @Override public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
                if (!picked.get()) {
                    listener.onCancel();
                }
            }
        });
        menu.show(invoker, 0, invoker.getHeight());
    }

    /** Shows a popup under the invoker with the one choice; a null choice shows an empty popup. */
    public static void show(java.awt.Component invoker, ConfirmListener listener, String choice) {
        show(invoker, listener, choice == null ? java.util.List.<String>of() : java.util.List.of(choice));
    }

    /**
     * Shows a popup at the pointer, over the active window, with the title as its tooltip and one
     * item with the label that runs the action.
     */
    public static void showMenu(String title, java.awt.event.ActionListener action, String label) {
        java.awt.Window window = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        java.awt.PointerInfo pointer = java.awt.MouseInfo.getPointerInfo();
        if (window == null || pointer == null) {
            return;
        }
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        menu.setToolTipText(title);
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(label);
        item.addActionListener(action);
        menu.add(item);
        java.awt.Point at = pointer.getLocation();
        javax.swing.SwingUtilities.convertPointFromScreen(at, window);
        menu.show(window, at.x, at.y);
    }

    /**
     * Offers the upgrade a feature needs: accepting calls the listener's onOK, declining or
     * closing the offer its onCancel.
     */
    public static void showUpgradeOffer(java.awt.Window window, ConfirmListener listener, String featureName) {
        int answer = javax.swing.JOptionPane.showConfirmDialog(window,
                trader.common.tag.Tags.UPGRADE_REQUIRED.format(new String[] {featureName}),
                featureName, javax.swing.JOptionPane.OK_CANCEL_OPTION);
        if (answer == javax.swing.JOptionPane.OK_OPTION) {
            listener.onOK();
        } else {
            listener.onCancel();
        }
    }

    /** The session the menus work in. */
    public static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }
}
