package trader.common.ui;

import feature.optionhedger.write.WriteOptionsAction;

import jclient.ClientContext;
import jclient.JWatermark;

/**
 * Keeps the watermark of a write options window up to date with the account: the window's
 * watermark is repainted whenever the account changes, until the window is gone.
 */
class AccountWatermarkUpdater implements WatermarkHolder
{
   private final WriteOptionsAction action;
   private AccountWatermarkListener listener;

   AccountWatermarkUpdater ( WriteOptionsAction action )
   {
      this.action = action;
   }

   @Override
   public void install ( JWatermark watermark )
   {
      uninstall ();
      listener = new AccountWatermarkListener ( this, watermark );
      ClientContext.getInstance ().getBalanceService ().addAccountListener ( listener );
   }

   /** Stops following the account. */
   void uninstall ()
   {
      if ( listener != null )
      {
         ClientContext.getInstance ().getBalanceService ().removeAccountListener ( listener );
         listener = null;
      }
   }

   /** Shows the watermark again after an account update, or drops it once the window closed. */
   void refresh ( JWatermark watermark )
   {
      if ( action.getWindow () == null || !action.getWindow ().isDisplayable () )
      {
         uninstall ();
         watermark.destroy ();
         return;
      }
      watermark.repaint ();
   }
}
