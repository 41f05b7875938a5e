/*
 * Closes the confirm handler's DatePanel when run; CrossOrderConfirmHandler queues it on the Swing
 * event thread.
 */
package feature.blotter.crossorder;

class DisposeTask implements Runnable {

   final CrossOrderConfirmHandler handler;

   DisposeTask(CrossOrderConfirmHandler h)
   {
      handler = h;
   }

   @Override
   public void run()
   {
      handler.dialog.dispose();
   }
}
