package trader.order.proc;

import ixnorel.Labels;

/**
 * What the account-required message says is missing: no account is available for the order.
 */
final class NoAccountPrompt {

   @Override
   public String toString() {
      return Labels.NO_ACCOUNT.message();
   }
}
