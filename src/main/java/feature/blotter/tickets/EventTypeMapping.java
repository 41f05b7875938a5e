package feature.blotter.tickets;

import feature.blotter.AbstractBlotterPanel;
import feature.blotter.BlotterContext;
import feature.blotter.OrderTableModel;

import jclient.Order;

import trader.action.IOrders;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderOptions;

/**
 * The ticket panel of a tickets panel: the orders of the blotter that pass the panel's rules,
 * placed as they come, updated as they change and taken off when they leave. Selection changes in
 * it are told to the panel's selection listener.
 */
class EventTypeMapping extends AbstractBlotterPanel implements IOrders {
    private static final long serialVersionUID = 1L;

    private final BlotterTicketsPanel owner;

    EventTypeMapping(BlotterTicketsPanel owner, BlotterContext blotter, TicketRowsSelectionListener selectionListener, OrderOptions options) {
        super(blotter, owner.selectionRules(), options);
        this.owner = owner;
        getTable().getSelectionModel().addListSelectionListener(selectionListener);
    }

    /** The order was placed in the table; one the panel's rules do not take is taken off again. */
    @Override
    public void onOrderAdded(Order order) {
        if (!owner.selectionRules().accepts(order, false)) {
            onOrderRemoved(order);
        }
    }

    @Override
    public void onOrderChanged(Order order) {
        if (owner.selectionRules().accepts(order, false)) {
            if (getModel() instanceof OrderTableModel) {
                OrderTableModel.refreshRow((OrderTableModel) getModel(), order);
            }
        } else {
            onOrderRemoved(order);
        }
    }

    @Override
    public void onOrderRemoved(Order order) {
        if (getModel() instanceof OrderTableModel) {
            ((OrderTableModel) getModel()).removeOrder(order);
        }
    }

    /** The hotkeys of the tab the panel is in. */
    @Override
    public HotkeyHandler2 getHotkeys() {
        // The base class may ask while the panel is still being built, before owner is set.
        return owner == null ? HotkeyHandler2.NONE : owner.getHotkeyHandler();
    }
}
