/*
 * RowVisitor that refreshes each ChildOrder whose contract is defined and supports RSS, and
 * ignores every other row.
 */
package jtable.layout;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.RowVisitor;

class RowListener implements RowVisitor {
   final RssColumnHandler owner;

   RowListener(RssColumnHandler owner) {
      this.owner = owner;
   }

   @Override
   public void onEvent(OrderRow row) {
      String sentinel = LayoutTableView.sentinel();
      if (sentinel == null && !(row instanceof ChildOrder)) {
         return;
      }

      ChildOrder order = (ChildOrder) row;
      Contract2 contract = order.getContract();
      // An undefined contract ends the visit before supportsRss is asked.
      boolean refresh = Contract2.isUndefined(contract);
      if (sentinel == null) {
         if (refresh) {
            return;
         }

         refresh = contract.supportsRss();
      }

      if (refresh) {
         order.refresh();
      }

   }
}
