package feature.blotter;

class OrdersPanel$OrdersModel$2 extends OrdersPanel$OrdersTable {
   final OrdersPanel$OrdersModel ordersModel;

   OrdersPanel$OrdersModel$2(OrdersPanel$OrdersModel model, OrdersPanel$OrdersModel owner, AbstractBlotterPanel panel) {
      this.ordersModel = model;
      super(model.blotterPanel, owner, panel);
   }

   @Override
   protected void layoutChanged() {
      super.layoutChanged();
      // The panel's filter is refreshed after every layout change, after the base handling.
      AbstractBlotterPanel.getFilter(this.ordersModel.blotterPanel).update();
   }
}
