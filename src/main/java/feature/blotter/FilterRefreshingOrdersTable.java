/*
 * Orders table that updates its blotter panel's filter after every layout change, once the base
 * table has applied the new layout.
 */
package feature.blotter;

class FilterRefreshingOrdersTable extends OrdersPanel$OrdersTable {
   final OrdersPanel$OrdersModel ordersModel;

   FilterRefreshingOrdersTable(OrdersPanel$OrdersModel model, OrdersPanel$OrdersModel owner, AbstractBlotterPanel panel) {
      super(model.blotterPanel, owner, panel);
      this.ordersModel = model;
   }

   @Override
   protected void layoutChanged() {
      super.layoutChanged();
      AbstractBlotterPanel.getFilter(this.ordersModel.blotterPanel).update();
   }
}
