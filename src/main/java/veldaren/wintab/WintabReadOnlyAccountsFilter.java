/*
 * An account filter made with the no-argument constructor whose isFiltered always answers false;
 * it holds a reference to its owner.
 */
package veldaren.wintab;

import jalrotor.AccountFilter;

class WintabReadOnlyAccountsFilter extends AccountFilter {
   final WintabAccountSelector$ShowReadOnlyAccounts owner;

   WintabReadOnlyAccountsFilter(WintabAccountSelector$ShowReadOnlyAccounts owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected boolean isFiltered() {
      return false;
   }
}
