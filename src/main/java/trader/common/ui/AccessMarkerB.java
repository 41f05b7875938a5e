package trader.common.ui;

/** Refreshes an account watermark on the event thread after an account update. */
class AccessMarkerB implements Runnable
{
   private final AccountWatermarkListener listener;

   AccessMarkerB ( AccountWatermarkListener listener )
   {
      this.listener = listener;
   }

   @Override
   public void run ()
   {
      listener.owner.refresh ( listener.watermark );
   }
}
