package feature.blotter;

import javax.swing.JMenuItem;

import trader.order.OrderEntryHandler;
import trader.order.entry.OrderDialog$Action;

/**
 * A menu entry that acts on the selected orders of a blotter, enabled while its destination is
 * available; and the entry handler blotter tables route their order dialogs through.
 */
public class SelectionState {
    private final JMenuItem menuItem;

    public SelectionState(JMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    /** A state without a menu entry of its own, as a blotter's toolbar keeps it. */
    public SelectionState() {
        this(null);
    }

    /** Releases the entry when its blotter goes away: it is disabled and loses its listeners. */
    public void clear() {
        if (menuItem != null) {
            menuItem.setEnabled(false);
            for (java.awt.event.ActionListener l : menuItem.getActionListeners()) {
                menuItem.removeActionListener(l);
            }
        }
    }

    public static JMenuItem getMenuItem(SelectionState state) {
        return state.menuItem;
    }

    /**
     * Order dialogs of the table go through the manager: a transmitted order is routed once no
     * question about it is pending; other actions change nothing.
     */
    public static OrderEntryHandler createEntryHandler(BlotterManager manager) {
        if (manager == null) {
            return OrderEntryHandler.DEFAULT;
        }
        return (order, action) -> {
            if (action == OrderDialog$Action.TRANSMIT && order != null) {
                manager.confirmThen(order, () -> manager.routeTicket(order));
            }
        };
    }
}
