package veldaren.wintab;

import jalrotor.AccountFilter;

class WintabReadOnlyAccountsFilterAlt extends AccountFilter {
   final WintabAccountSelector$ShowReadOnlyAccounts$3 owner;

   WintabReadOnlyAccountsFilterAlt(WintabAccountSelector$ShowReadOnlyAccounts$3 owner, boolean value) {
      super(value);
      this.owner = owner;
   }

   /**
    * Always returns false, whatever value was passed to the constructor.
    */
   @Override
   protected boolean isFiltered() {
      return false;
   }
}
