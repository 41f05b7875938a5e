/*
 * Defines the Account column, which is required and cannot be moved.
 */
package jalrotor.marketvalue;

class MAccount extends MarketValueColumn {
   MAccount() {
      super("Account", "Account", 10, 23, 2);
   }

   @Override
   public boolean isRequired() {
      return true;
   }

   @Override
   public boolean isMovable() {
      return false;
   }
}
