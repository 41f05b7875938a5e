/*
 * Closes the auto handler's DatePanel when run; CrossOrderAutoHandler queues it on the Swing event
 * thread.
 */
package feature.blotter.crossorder;

class AutoDisposeTask implements Runnable {

   final CrossOrderAutoHandler handler;

   AutoDisposeTask(CrossOrderAutoHandler h)
   {
      handler = h;
   }

   @Override
   public void run()
   {
      handler.dialog.dispose();
   }

}
