package veldaren.wintab;

import jalrotor.AccountFilter;

class WintabReadOnlyAccountsFilter extends AccountFilter {
   final WintabAccountSelector$ShowReadOnlyAccounts$2 owner;

   WintabReadOnlyAccountsFilter(WintabAccountSelector$ShowReadOnlyAccounts$2 owner) {
      super();
      this.owner = owner;
   }

   /**
    * Always returns false, whatever the owner holds.
    */
   @Override
   protected boolean isFiltered() {
      return false;
   }
}
