/*
 * Stacks an algo editor and a peg to benchmark editor, either of them optional, in one inline
 * panel under an order row, and passes the row's events on to them. The table drives it through
 * the row callbacks. refresh builds the stack. The order and layout callbacks store the order and
 * table view and hand them to the editors, and font changes go from this panel to both editors.
 * The stored order also serves onRowRefreshed, which feeds it back through onOrderUpdated. Many
 * callbacks end in relayout, which revalidates and repaints.
 */
package feature.inline;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.details.common.OrderAttributeManager;
import feature.pegtobench.inline.PegToBenchInlineType;
import feature.xmlalgo.inline.InlineAlgoFeature;

import jclient.Order;

import jtable.layout.LayoutTableView;

/**
 * The inline panel of an order row: the algo editor and the peg to benchmark editor it was made
 * with, stacked, both following the row's order and the table's layout and font.
 */
public class OrderInlinePanel extends JPanel implements feature.inline.panel.InlineSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the constructor was told to leave that editor out, so every use below checks for
     * null first.
     */
    private final InlineAlgoFeature algo;
    private final PegToBenchInlineType peg;
    private LayoutTableView view;
    private Order order;

    /** A panel with the algo editor, the peg to benchmark editor, or both. */
    public OrderInlinePanel(boolean withAlgo, boolean withPeg) {
        this.algo = withAlgo ? new InlineAlgoFeature() : null;
        this.peg = withPeg ? new PegToBenchInlineType() : null;
        setOpaque(false);
    }

    public Order getOrder() {
        return order;
    }

    public LayoutTableView getTableView() {
        return view;
    }

    @Override
    public void refresh() {
        // Clearing first lets refresh run again without adding the editors a second time.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if (algo != null) {
            algo.initialize();
            add(algo.getEditorPanel());
        }
        if (peg != null) {
            add(peg.getLayout());
        }
        relayout();
    }

    @Override
    public void onAddedToTable() {
        relayout();
    }

    @Override
    public boolean hasAlgoInline() {
        return algo != null;
    }

    @Override
    public boolean hasPegInline() {
        return peg != null;
    }

    @Override
    public void setTableView(LayoutTableView view) {
        onTableLayoutChanged(view);
    }

    @Override
    public void setOrder(Order order) {
        // The field is set even for null, but onOrderUpdated ignores null, so the editors keep the
        // order they last had.
        this.order = order;
        onOrderUpdated(order);
    }

    @Override
    public void updateFont() {
        // The panel's own font is the source, so setFont on this panel should come before
        // updateFont.
        Font font = getFont();
        if (algo != null) {
            algo.setFont(font);
        }
        if (peg != null) {
            peg.getLayout().setFont(font);
        }
        relayout();
    }

    @Override
    public void destroy() {
        if (algo != null) {
            algo.destroy();
        }
        removeAll();
        order = null;
        view = null;
    }

    @Override
    public void relayout() {
        revalidate();
        repaint();
    }

    @Override
    public boolean isRowFocusable() {
        return true;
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
        // Without a focus traversal policy the panel itself takes focus; otherwise the policy
        // picks the first component inside it.
        return getFocusTraversalPolicy() == null ? this : getFocusTraversalPolicy().getFirstComponent(this);
    }

    @Override
    public Component getLastFocusComponent() {
        return getFocusTraversalPolicy() == null ? this : getFocusTraversalPolicy().getLastComponent(this);
    }

    @Override
    public void onRowIndexChanged(int newIndex) {
        relayout();
    }

    @Override
    public void onRowCollapsed() {
        // Hiding rather than removing keeps the editors and their state for the next expand.
        setVisible(false);
    }

    @Override
    public void onRowExpanded() {
        setVisible(true);
        relayout();
    }

    @Override
    public void onRowSelected() {
        repaint();
    }

    /** Loads the row's order into the editors again. */
    @Override
    public void onRowRefreshed() {
        // Reloads from the stored order; before any order was set this does nothing.
        onOrderUpdated(order);
    }

    /** Gives the editors the order: the algo editor the order, the peg editor its attributes. */
    @Override
    public void onOrderUpdated(Order updated) {
        // A null order is dropped here, so neither the field nor the editors change.
        if (updated == null) {
            return;
        }
        this.order = updated;
        if (algo != null) {
            algo.setOrder(updated);
        }
        if (peg != null) {
            // Each update wraps the order in a new manager, and the support loads its attributes
            // from that manager.
            peg.getSupport().setAttributeManager(new OrderAttributeManager(updated));
        }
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
        // The view is stored here as well, so getTableView returns what setTableView passed.
        this.view = table;
        if (algo != null) {
            algo.setLayoutView(table);
        }
        relayout();
    }
}
