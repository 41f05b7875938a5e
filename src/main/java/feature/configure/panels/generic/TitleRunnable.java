package feature.configure.panels.generic;

/**
 * Sets the wait dialog's title line on the event dispatch thread.
 */
class TitleRunnable implements Runnable
{
   final IndexWaitDialog dialog;
   final String text;

   TitleRunnable(IndexWaitDialog aDialog, String aText)
   {
      dialog = aDialog;
      text = aText;
   }

   public void run()
   {
      dialog.setTitleText(text);
   }
}
