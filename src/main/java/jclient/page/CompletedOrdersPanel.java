package jclient.page;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import jclient.ClientContext;

import trader.action.ActionBase;

/**
 * Shows the completed orders table of a completed orders page. A double click on an order, or the
 * page's action button, runs the action the page was made with.
 */
public class CompletedOrdersPanel extends JPanel {

    private final CompletedOrdersTable table;
    private final ActionBase action;

    public CompletedOrdersPanel(ActionBase action) {
        super(new BorderLayout());
        this.action = action;
        this.table = new CompletedOrdersTable(ClientContext.instance().getColumnLayout());
        add(table.getComponent(), BorderLayout.CENTER);
        table.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    runAction(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "open"));
                }
            }
        });
    }

    public CompletedOrdersTable getTable() {
        return table;
    }

    public ActionBase getAction() {
        return action;
    }

    /** Runs the page's action, when it has one and it is enabled. */
    public void runAction(ActionEvent e) {
        if (action != null && action.isEnabled()) {
            action.actionPerformed(e);
        }
    }

    /** Reloads the completed orders. */
    public void refresh() {
        table.refresh();
    }
}
