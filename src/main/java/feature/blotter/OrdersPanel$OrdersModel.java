package feature.blotter;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

/** The order rows of one blotter panel; its table tells the panel's rules when the layout changes. */
public class OrdersPanel$OrdersModel extends OrderTableModel {

    final AbstractBlotterPanel blotterPanel;

    public OrdersPanel$OrdersModel(AbstractBlotterPanel blotterPanel, Layout layout, ColumnResizeStrategy strategy) {
        super(layout, strategy);
        this.blotterPanel = blotterPanel;
    }

    @Override
    public OrdersPanel$OrdersTable createTable() {
        return new FilterRefreshingOrdersTable(this, this, blotterPanel);
    }
}
