/*
 * Shows the hedge orders attached to an order as a vertical stack of labels, one per child order
 * flagged as a hedge, rebuilt from the stored order on each refresh. Setting or updating the
 * order, being added to the table, expanding the row and refreshing the row all lead to refresh,
 * which clears the labels, re-adds them and then relayouts. The stored order and table view are
 * its only state, and destroy clears both along with the labels. Collapsing only hides the panel
 * and keeps the order, so expanding can rebuild from it.
 */
package feature.hedging.inline;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;
import jclient.OrderRow;

import jtable.layout.LayoutTableView;

/**
 * The inline panel of an order row with hedge orders attached: one line per hedge order, shown
 * again whenever the order changes.
 */
public class HedgingInlineType extends JPanel implements feature.inline.panel.InlineSupport {

    private static final long serialVersionUID = 1L;

    private Order order;
    private LayoutTableView view;

    public HedgingInlineType() {
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** A row whose order has at least one hedge order attached. */
    public static boolean isHedgeEligible(OrderRow row) {
        // A null row or a row without an order counts as not eligible instead of failing;
        // otherwise the first hedge child found returns true.
        if (row == null || row.getOrder() == null) {
            return false;
        }
        for (Order child : row.getOrder().getChildren()) {
            if (child.isHedgeOrder()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasHedgingInline() {
        return true;
    }

    /** One label per hedge order of the order. */
    @Override
    public void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate labels; with no order
        // the panel ends up empty.
        removeAll();
        if (order != null) {
            Font font = getFont();
            for (Order child : order.getChildren()) {
                if (child.isHedgeOrder()) {
                    // Each label is given the panel's font, so that updateFont can later restyle
                    // every child the same way.
                    JLabel label = new JLabel(child.toString());
                    label.setFont(font);
                    add(label);
                }
            }
        }
        relayout();
    }

    @Override
    public void onAddedToTable() {
        refresh();
    }

    @Override
    public void setOrder(Order order) {
        // Routing through onOrderUpdated means both entry points store the order and rebuild the
        // labels.
        onOrderUpdated(order);
    }

    @Override
    public void updateFont() {
        Font font = getFont();
        for (Component c : getComponents()) {
            c.setFont(font);
        }
        relayout();
    }

    @Override
    public void destroy() {
        removeAll();
        order = null;
        view = null;
    }

    @Override
    public void relayout() {
        // Revalidate is needed after children are added or removed so the layout recomputes sizes;
        // repaint then redraws.
        revalidate();
        repaint();
    }

    @Override
    public boolean isRowFocusable() {
        return false;
    }

    @Override
    public boolean isOpaqueRow() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Component getFirstFocusComponent() {
        return this;
    }

    @Override
    public Component getLastFocusComponent() {
        return this;
    }

    @Override
    public void onRowIndexChanged(int newIndex) {
        relayout();
    }

    @Override
    public void onRowCollapsed() {
        setVisible(false);
    }

    @Override
    public void onRowExpanded() {
        setVisible(true);
        refresh();
    }

    @Override
    public void onRowSelected() {
        repaint();
    }

    @Override
    public void onRowRefreshed() {
        refresh();
    }

    @Override
    public void onOrderUpdated(Order updated) {
        this.order = updated;
        refresh();
    }

    @Override
    public void onComponentAttached(Component component) {
        relayout();
    }

    @Override
    public void onComponentDetached(Component component) {
        relayout();
    }

    @Override
    public void onTableLayoutChanged(LayoutTableView table) {
        // The view is kept only for getTableView; relayout does not read it.
        this.view = table;
        relayout();
    }

    public LayoutTableView getTableView() {
        return view;
    }
}
