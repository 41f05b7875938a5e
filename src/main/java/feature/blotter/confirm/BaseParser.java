package feature.blotter.confirm;

import java.awt.Component;

import javax.swing.JMenuItem;

import veldaren.JtsPopupMenu;

/**
 * The popup of the incoming tickets table: filled, each time it shows, with the configured
 * actions that apply to the tickets selected then.
 */
class BaseParser extends JtsPopupMenu {

    private static final long serialVersionUID = 1L;

    private final transient IncomingTicketMenu owner;

    BaseParser(IncomingTicketMenu owner) {
        this.owner = owner;
    }

    @Override
    public void show(Component invoker, int x, int y) {
        removeAll();
        for (JMenuItem item : IncomingTicketMenu.createMenuItems(owner)) {
            add(item);
        }
        if (getComponentCount() > 0) {
            super.show(invoker != null ? invoker : IncomingTicketMenu.getTable(owner), x, y);
        }
    }
}
