package feature.blotter;

import jclient.ClientContext;

/**
 * The context a blotter works in, with the session it belongs to and the small tests blotter
 * tables share.
 */
public interface BlotterContext {

    /** The group of linked windows the blotter is in. */
    belvalio.WindowGroup getWindowGroup();

    /** The orders of the session the blotter shows, with their events. */
    default jclient.OrderRegistry getOrderEvents() {
        return getInstance().getOrderEvents();
    }

    /** Which kind of blotter window this is and what it keeps. */
    BlotterWindowTracker getWindowTracker();

    /** The columns the blotter shows. */
    jcolumn.Layout getColumnLayout();

    /** What the blotter keeps about itself: its entity, filters and colours. */
    BlotterSettings getSettings();

    /** Whether the user may rename the blotter's tab: it can when it has settings to belong to. */
    default boolean isRenamable() {
        return getSettings() != null;
    }

    /** The layout the blotter's orders start from; the column layout unless the blotter keeps another. */
    default jcolumn.Layout getDefaultLayout() {
        return getColumnLayout();
    }

    /** The layout of the blotter's main table; the column layout unless the blotter keeps another. */
    default jcolumn.Layout getMainLayout() {
        return getColumnLayout();
    }

    /** The layout of the blotter's tickets; the column layout unless the blotter keeps another. */
    default jcolumn.Layout getTicketLayout() {
        return getColumnLayout();
    }

    /** The blotter's look: the settings that keep the colour schema the blotter is drawn in. */
    default BlotterSettings theme() {
        return getSettings();
    }

    /** The window tickets are imported into: the active window, when it is a trading window. */
    default jclient.Window2 getFilter() {
        java.awt.Window active = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active instanceof jclient.Window2 ? (jclient.Window2) active : null;
    }

    /** The hotkeys of the blotter's window. */
    pelbetec.HotkeyMgr getHotkeyManager();

    default pelbetec.HotkeyMgr hotkeyMgr() {
        return getHotkeyManager();
    }

    /** The handler that runs the blotter's hotkeys: the blotter's hotkey manager, in the frame of the active window. */
    default trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        BlotterContext blotter = this;
        return new trader.common.hotkey.HotkeyHandler2(trader.order.OrderKind.DEFAULT) {
            @Override
            public javax.swing.JFrame getFrame() {
                java.awt.Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                while (w != null && !(w instanceof javax.swing.JFrame)) {
                    w = w.getOwner();
                }
                return (javax.swing.JFrame) w;
            }

            @Override
            public pelbetec.HotkeyMgr getHotkeyMgr() {
                return blotter.getHotkeyManager();
            }
        };
    }

    /** What the blotter keeps about itself, as getSettings gives it. */
    default BlotterSettings settings() {
        return getSettings();
    }

    /** The icon the blotter's window and tab are shown with. */
    default trader.common.ContextKey getTheme() {
        return trader.common.Icons.BLOTTER;
    }

    /** The layout of the blotter's footer, the summary row under its tables; the column layout unless the blotter keeps another. */
    default jcolumn.Layout getFooterLayout() {
        return getColumnLayout();
    }

    /** How the columns of the blotter's tables share the width. */
    default jtable.layout.ColumnResizeStrategy getTableLayout() {
        return jtable.layout.ColumnResizeStrategy.DEFAULT;
    }

    /** Whether the user may close the blotter; blotters may be closed unless they say otherwise. */
    default boolean isCloseable() {
        return true;
    }

    /** The overrides the blotter applies to its name, font and action; none unless it keeps some. */
    default BlotterOptions getTileOptions() {
        return BlotterOptions.DEFAULT;
    }

    /**
     * Which orders the blotter's tickets tab takes instead of opening a new tab: those its ticket
     * filter lets through.
     */
    default feature.blotter.tickets.TicketActionFactory getFilterFactory() {
        return order -> {
            BlotterSettings settings = getSettings();
            TicketFilter filter = settings == null ? null : settings.getTicketFilter();
            return order != null && (filter == null || filter.comply(order));
        };
    }

    /**
     * The blotter's second table beside its orders: the model of the second table in the blotter's
     * component tree that shows blotter rows; null when it shows only one.
     */
    default jclient.BlotterComponent getAuxiliary() {
        if (!(this instanceof java.awt.Container)) {
            return null;
        }
        java.util.List<jclient.BlotterComponent> models = new java.util.ArrayList<>();
        collectBlotterModels((java.awt.Container) this, models);
        return models.size() > 1 ? models.get(1) : null;
    }

    /** Adds the blotter row models of the tables under the container, in the order they are laid out. */
    private static void collectBlotterModels(java.awt.Container container, java.util.List<jclient.BlotterComponent> models) {
        for (java.awt.Component c : container.getComponents()) {
            if (c instanceof javax.swing.JTable && ((javax.swing.JTable) c).getModel() instanceof jclient.BlotterComponent) {
                models.add((jclient.BlotterComponent) ((javax.swing.JTable) c).getModel());
            } else if (c instanceof java.awt.Container) {
                collectBlotterModels((java.awt.Container) c, models);
            }
        }
    }

    /**
     * The blotter's window gained or lost the focus, the other component taking part and when.
     * The blotter is redrawn, so its selection shows in the focused or unfocused colours.
     */
    default void onFocusChange(boolean gained, java.awt.Component opposite, long... timestamps) {
        if (this instanceof java.awt.Component) {
            ((java.awt.Component) this).repaint();
        }
    }

    /**
     * Whether a click on the cell acts on its row: the row must hold an order, and one the user
     * may change unless the click only reads it.
     */
    static boolean isClickable(BlotterModel2 model, Object view, int row, int column, boolean readOnly) {
        if (model == null || row < 0 || row >= model.getRowCount() || column < 0) {
            return false;
        }
        jclient.OrderRow value = model.getRowObject(row);
        jclient.Order order = value == null ? null : value.getOrder();
        return order != null && (readOnly || !jclient.Order.isReadOnly(order));
    }

    /**
     * Whether a window holding a blotter is showing, and when focused is set, whether it is also
     * the focused window.
     */
    static boolean isShown(boolean showing, boolean focused) {
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (showing && !window.isShowing()) {
                continue;
            }
            if (focused && !window.isFocused()) {
                continue;
            }
            if (containsBlotter(window)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a blotter is in the container's component tree. */
    private static boolean containsBlotter(java.awt.Container container) {
        if (container instanceof BlotterContext) {
            return true;
        }
        for (java.awt.Component c : container.getComponents()) {
            if (c instanceof java.awt.Container && containsBlotter((java.awt.Container) c)) {
                return true;
            }
        }
        return false;
    }

    /** The session of the blotter. */
    static ClientContext getInstance() {
        return ClientContext.getInstance();
    }

    static ClientContext getClient() {
        return getInstance();
    }

    static ClientContext client() {
        return getInstance();
    }

    /** True when the flag has the expected value. */
    static boolean matches(boolean expected, boolean flag) {
        return expected == flag;
    }
}
