package trader.order.entry;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.ClientQueryPayload;
import feature.clientqueryengine.QueryResultPanel;

import jclient.ClientContext;
import jclient.Order;

import syvivio.OrderType;

/**
 * A window with an order ticket. A tabbed window shows the ticket in its first tab and the
 * answers of client queries (e.g. why an order cannot be placed) in further tabs.
 */
public class OrderEntryFrame extends JFrame implements OrderEntry {
    private static final long serialVersionUID = 1L;

    private final OrderTicketPanel orderPanel;
    private final JTabbedPane tabs;

    public OrderEntryFrame(Order order, boolean tabbed) {
        super(order.describe());
        this.orderPanel = new OrderTicketPanel(order);
        getContentPane().setLayout(new BorderLayout());
        if (tabbed) {
            tabs = new JTabbedPane();
            tabs.addTab(getTitle(), orderPanel);
            getContentPane().add(tabs, BorderLayout.CENTER);
        } else {
            tabs = null;
            getContentPane().add(orderPanel, BorderLayout.CENTER);
        }
        pack();
    }

    public OrderTicketPanel getOrderPanel() {
        return orderPanel;
    }

    /** The main component: the tabs of a tabbed window, else the ticket. */
    public JComponent getContentComponent() {
        return tabs != null ? tabs : orderPanel;
    }

    /**
     * Runs the client query of the type for the payload and shows its answer in a tab of its
     * own; a window without tabs shows it in the query dialog.
     */
    public void showQuery(CQEServices.QueryType type, ClientQueryPayload payload) {
        if (tabs == null) {
            ClientContext.getInstance().showQueryMessage(this, null, null, type, payload);
            return;
        }
        QueryResultPanel panel = new QueryResultPanel(null);
        tabs.addTab(type.linkText(), panel);
        tabs.setSelectedComponent(panel);
        panel.query(type, payload);
    }

    @Override
    public Order getOrder() {
        return orderPanel.getOrder();
    }

    @Override
    public String exchange() {
        return orderPanel.exchange();
    }

    @Override
    public char side() {
        return orderPanel.side();
    }

    @Override
    public OrderType orderType() {
        return orderPanel.orderType();
    }

    @Override
    public boolean isDeskRouteDestSelected() {
        return orderPanel.isDeskRouteDestSelected();
    }

    @Override
    public EntryGroup getEntryGroup() {
        return orderPanel.getEntryGroup();
    }

    @Override
    public OrderPriceFields getPriceFields() {
        return orderPanel.getPriceFields();
    }

    @Override
    public QuantityPanel quantityPanel() {
        return orderPanel.quantityPanel();
    }

    @Override
    public AllocationPanel allocationPanel() {
        return orderPanel.allocationPanel();
    }
}
