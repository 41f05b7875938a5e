/*
 * Listens for account updates and, for each one, hands a new WatermarkRefreshTask to
 * StringUtils.runLater instead of refreshing inside the callback.
 */
package trader.common.ui;

import jalrotor.AccountAdapter;
import jalrotor.AccountInfo;

import jclient.JWatermark;

import jutils.StringUtils;

class AccountWatermarkListener extends AccountAdapter
{
   final JWatermark watermark;

   final AccountWatermarkUpdater owner;

   AccountWatermarkListener ( AccountWatermarkUpdater optionsForm, JWatermark wm )
   {
      owner = optionsForm;
      watermark = wm;
   }

   @Override
   public void onAccountUpdate ( AccountInfo account )
   {
      StringUtils.runLater ( new WatermarkRefreshTask ( this ) );
   }
}
