package feature.activitymonitor.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.BlotterComponent;

/**
 * The orders panel of an activity monitor: the orders table of the page in a scroll pane.
 */
public class OrdersPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final OrdersActivityTable table;

    public OrdersPanel(BlotterComponent page) {
        super(new BorderLayout());
        this.table = new OrdersActivityTable(page);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public OrdersActivityTable getTable() {
        return table;
    }

    /** Sorts the rows again and lays the table out anew, for when the orders shown changed. */
    public void rebuild() {
        if (table.sortingPossible()) {
            table.sort();
        }
        table.revalidate();
        revalidate();
        repaint();
    }
}
