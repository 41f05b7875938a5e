package feature.blotter;

import jclient.Order;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderOptions;

/**
 * The orders section of a blotter window: the orders of the blotter that pass its rules, placed
 * as they come, updated as they change and taken off when they leave.
 */
class ComboPopup2 extends AbstractBlotterPanel {
    private static final long serialVersionUID = 1L;

    private final FilterPanelFactory owner;
    private final BlotterModel context;

    ComboPopup2(FilterPanelFactory owner, BlotterModel context, OrderRules rules, OrderOptions options) {
        super(context, rules, options);
        this.owner = owner;
        this.context = context;
    }

    /** The order was placed in the table; one the window's filter does not take is taken off again. */
    @Override
    public void onOrderAdded(Order order) {
        if (!owner.accepts(order, false)) {
            onOrderRemoved(order);
        }
    }

    @Override
    public void onOrderChanged(Order order) {
        if (owner.accepts(order, false)) {
            updateOrderState(this, order, true);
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

    /** The hotkeys of the blotter window the section is in. */
    @Override
    public HotkeyHandler2 getHotkeys() {
        return context.getHotkeyHandler();
    }
}
