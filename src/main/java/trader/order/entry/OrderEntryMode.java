package trader.order.entry;

import jclient.ClientContext;

/**
 * What an order entry acts on: a whole order, or one leg of a combo order.
 */
public enum OrderEntryMode
{
   ORDER,
   COMBO_LEG;

   /** Whether orders may be entered for several accounts: the session manages more than one. */
   public static boolean isMultiAccount()
   {
      return ClientContext.getInstance().isMultiAccount();
   }
}
