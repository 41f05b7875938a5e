package feature.configure.panels.generic;

/**
 * Hides the wait dialog on the event dispatch thread after its refresh stopped.
 */
class StopRunnable implements Runnable
{
   final IndexWaitDialog dialog;

   StopRunnable(IndexWaitDialog aDialog)
   {
      dialog = aDialog;
   }

   public void run()
   {
      if (dialog.isVisible())
         dialog.setVisible(false);
   }
}
