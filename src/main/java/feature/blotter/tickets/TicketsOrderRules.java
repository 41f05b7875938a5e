package feature.blotter.tickets;

import feature.blotter.BlotterSettings;
import feature.blotter.OrderRules;
import feature.blotter.TicketFilter;

import jclient.Order;

/**
 * The rules of a tickets panel: it takes the orders its tab's ticket filter lets through, is off
 * once the panel is disposed, and follows the tickets flag of the panel's layout.
 */
class TicketsOrderRules implements OrderRules {

    private final BlotterTicketsPanel panel;

    TicketsOrderRules(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean accepts(Order order, boolean check) {
        if (order == null) {
            return false;
        }
        BlotterSettings settings = panel.getBlotterTab().getSettings();
        TicketFilter filter = settings == null ? null : settings.getTicketFilter();
        return filter == null || filter.comply(order);
    }

    @Override
    public boolean isDisabled() {
        return panel.getOrdersPanel() == null;
    }

    /** The layout's tickets flag switches the panel to tracking orders itself, or back. */
    @Override
    public void setLayoutFlag(boolean flagged) {
        panel.setActive(flagged);
    }
}
