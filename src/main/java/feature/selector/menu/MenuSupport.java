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

    /**
     * Offers to switch on the features a faded component needs: a popup under the component with
     * one item per feature that is off, picking one switches it on in the session's feature
     * settings. Null or empty kinds, a component not shown, or features all on show nothing.
     */
    public static void fireHover(java.util.Set<feature.selector.SelectorKind> kinds, java.awt.Component anchor) {
        if (kinds == null || kinds.isEmpty() || anchor == null || !anchor.isShowing()) {
            return;
        }
        ClientContext session = getClientInstance();
        if (session == null) {
            return;
        }
        feature.selector.FeatureSettings settings = session.getFeatureSettings();
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        for (feature.selector.SelectorKind kind : kinds) {
            if (kind == null || settings.isEnabled(kind)) {
                continue;
            }
            feature.selector.SelectorCategory category = kind instanceof feature.selector.SelectorCategory
                    ? (feature.selector.SelectorCategory) kind : feature.selector.SelectorCategory.forKey(kind.getKey());
            if (category == null || category == feature.selector.SelectorCategory.NONE) {
                continue;
            }
            javax.swing.JMenuItem item = new javax.swing.JMenuItem(kind.getLabel());
            item.addActionListener(e -> settings.setSelected(category, true));
            menu.add(item);
        }
        if (menu.getComponentCount() == 0) {
            return;
        }
        menu.show(anchor, 0, anchor.getHeight());
    }

    // An expander that links to a page: the first click runs the expander (the item flashes),
    // a click once it has run opens the page in the browser.
    private boolean expanded;
    private String address;
    private MenuOwner item;

    public MenuSupport() {
    }

    /** An expander for the item (null for none) that opens the address once expanded. */
    public MenuSupport(MenuOwner item, String address) {
        this.item = item;
        this.address = address;
    }

    /** Whether the expander has run, so that a click opens its page. */
    static boolean isExpanded(MenuSupport support) {
        return support.expanded;
    }

    /** The address of the page the expanded item opens. */
    static String getTimer(MenuSupport support) {
        return support.address;
    }

    /** Runs the expander: flashes its item, when it has one, and marks it expanded. */
    static void startExpander(MenuSupport support) {
        support.expanded = true;
        if (support.item != null) {
            MenuOwner.startExpanderOf(support.item);
        }
    }

    /** The session the menus work in. */
    public static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }
}
