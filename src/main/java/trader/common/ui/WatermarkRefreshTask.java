package trader.common.ui;

/** Refreshes an account watermark on the event thread after an account update. */
class WatermarkRefreshTask implements Runnable
{
   private final AccountWatermarkListener listener;

   WatermarkRefreshTask ( AccountWatermarkListener listener )
   {
      this.listener = listener;
   }

   @Override
   public void run ()
   {
      listener.owner.refresh ( listener.watermark );
   }
}
