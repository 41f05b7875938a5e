/*
 * Combo box of order filter types whose display text is the selected filter's short text, or an
 * empty string when nothing is selected.
 */
package feature.activitymonitor.ui;

import javax.swing.ComboBoxModel;

import veldaren.FilterComboBox;

class OrdersFilterComboBox extends FilterComboBox<OrdersFilterType> {
   final OrdersFilterOwner owner;

   OrdersFilterComboBox(OrdersFilterOwner owner, ComboBoxModel model) {
      super(model);
      this.owner = owner;
   }

   @Override
   public String getDisplayText() {
      int[] flags = ControlFlow.probe();
      OrdersFilterType filter = (OrdersFilterType)this.getSelectedItem();
      if (flags == null) {
         if (filter == null) {
            return "";
         }
      }

      return filter.getShortText();
   }
}
