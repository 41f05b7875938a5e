/*
 * Hotkey manager for the orders table whose activate and deactivate are empty, so switching it on
 * or off does nothing.
 */
package feature.blotter;

import pelbetec.HotkeyMgr;

import trader.configuration.data.HotkeyScope;

class NoOpHotkeyMgr extends HotkeyMgr {
   final OrdersPanel$OrdersTable ordersTable;

   NoOpHotkeyMgr(OrdersPanel$OrdersTable table, HotkeyScope scope) {
      super(scope);
      this.ordersTable = table;
   }

   @Override
   public void activate() {
   }

   @Override
   public void deactivate() {
   }
}
