/*
 * Closes the manual handler's DatePanel when run; CrossOrderManualHandler queues it on the Swing
 * event thread.
 */
package feature.blotter.crossorder;

class ManualDisposeTask implements Runnable {

   final CrossOrderManualHandler handler;

   ManualDisposeTask(CrossOrderManualHandler h)
   {
      handler = h;
   }

   @Override
   public void run()
   {
      handler.dialog.dispose();
   }
}
