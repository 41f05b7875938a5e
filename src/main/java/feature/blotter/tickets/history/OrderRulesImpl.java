package feature.blotter.tickets.history;

import feature.blotter.BlotterSettings;
import feature.blotter.ClearTargetPctButton;
import feature.blotter.OrderRules;
import feature.blotter.TicketFilter;

import jclient.Order;

/**
 * The rules of a ticket history panel: it takes orders with a ticket whose history can be asked
 * for; the strict checks add the ticket filter of the panel's blotter. The button switches the
 * rules off while it is selected.
 */
class OrderRulesImpl implements OrderRules {

    private final TicketHistoryPanel panel;
    private final ClearTargetPctButton button;

    OrderRulesImpl(TicketHistoryPanel panel, ClearTargetPctButton button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public boolean accepts(Order order, boolean check) {
        if (order == null || !order.hasTicketId()) {
            return false;
        }
        if (!check) {
            return true;
        }
        BlotterSettings settings = panel.getSettings();
        TicketFilter filter = settings == null ? null : settings.getTicketFilter();
        return filter == null || filter.comply(order);
    }

    @Override
    public boolean isDisabled() {
        return button.isSelected();
    }
}
