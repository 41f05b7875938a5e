package feature.blotter.tickets;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import feature.blotter.BlotterContext;
import feature.blotter.BlotterContext2;
import feature.blotter.BlotterSettings;
import feature.blotter.OrderRules;

import jcolumn.Layout;

import trader.order.OrderOptions;

/**
 * The orders table of a tickets panel: the blotter's tickets section shown in the blotter's main
 * layout, with an optional header above the table.
 */
class OrdersTablePanel extends BlotterContext2 {
    private static final long serialVersionUID = 1L;

    private final BlotterTicketsPanel owner;

    OrdersTablePanel(BlotterTicketsPanel owner, BlotterContext blotter, OrderRules rules, OrderOptions options,
            BlotterSettings settings, JComponent header) {
        super(blotter, rules, options, settings, false);
        this.owner = owner;
        if (header != null) {
            add(header, BorderLayout.NORTH);
        }
    }

    /** The tickets panel the table is in. */
    BlotterTicketsPanel getOwner() {
        return owner;
    }

    /** The table shows the blotter's main layout, whose tickets flag the panel follows. */
    @Override
    protected Layout createLayout(BlotterContext context) {
        return context.getMainLayout();
    }
}
