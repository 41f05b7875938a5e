/*
 * Calls DatePanel.refreshDisplay for its panel when run.
 */
package feature.blotter.crossorder;

class DisplayRefreshTask implements Runnable {

   final DatePanel dialog;

   DisplayRefreshTask(DatePanel panel)
   {
      dialog = panel;
   }

   @Override
   public void run()
   {
      DatePanel.refreshDisplay(dialog);
   }

}
