package portfolio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jclient.BlotterComponent;
import jclient.MainPanel;
import jclient.OrderRow;
import jclient.Order;

import trader.common.tag.Tags;

/**
 * The orders panel of the portfolio main panel: it lists the orders of the rows of the portfolio
 * page. It goes live once it is shown (added under a showing ancestor) and stops following the
 * orders when taken away.
 */
class AutoShowAncestorListener extends OrdersStateTracker implements AncestorListener {
    private static final long serialVersionUID = 1L;

    private final Component parent;
    private final MainPanel.Context context;

    /**
     * An orders panel shown in the parent for the page of the context; the corner components,
     * when given, are shown above the orders.
     */
    AutoShowAncestorListener(Component parent, MainPanel.Context context, JComponent[] corner, PortfolioMainPanel owner) {
        super(owner, context == null ? null : context.getController(), false);
        this.parent = parent;
        this.context = context;
        if (corner != null && corner.length > 0) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
            for (JComponent c : corner) {
                buttons.add(c);
            }
            add(buttons, BorderLayout.NORTH);
        }
        addAncestorListener(this);
    }

    public Component getParentComponent() {
        return parent;
    }

    /** An orders page that belongs to the source page. */
    @Override
    protected BlotterComponent createModel(BlotterComponent source) {
        BlotterComponent orders = new BlotterComponent(Tags.ORDERS.text());
        orders.setOwner(source);
        return orders;
    }

    /** Loads the orders of the source page's rows into the orders page, each once. */
    @Override
    public void refresh() {
        BlotterComponent orders = getTableModel();
        BlotterComponent source = context == null ? null : context.getController();
        if (orders != null && source != null) {
            for (int i = 0; i < source.getRowCount(); i++) {
                OrderRow row = source.getRowAt(i);
                Order order = row == null ? null : row.getOrder();
                if (order != null && !orders.containsOrder(order)) {
                    orders.addOrder(order);
                    setChanged(true);
                }
            }
        }
        super.refresh();
        if (isChanged()) {
            fireChanged();
        }
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        if (getTableModel() != null) {
            getTableModel().setActive(true);
        }
        refresh();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        if (getTableModel() != null) {
            getTableModel().setActive(false);
        }
        update();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void destroy() {
        removeAncestorListener(this);
        super.destroy();
    }
}
