/*
 * An account filter that passes its flag to the superclass constructor; isFiltered nevertheless
 * always answers false.
 */
package veldaren.wintab;

import jalrotor.AccountFilter;

class WintabReadOnlyAccountsFilterAlt extends AccountFilter {
   final WintabAccountSelector$ShowReadOnlyAccounts owner;

   WintabReadOnlyAccountsFilterAlt(WintabAccountSelector$ShowReadOnlyAccounts owner, boolean value) {
      super(value);
      this.owner = owner;
   }

   @Override
   protected boolean isFiltered() {
      return false;
   }
}
