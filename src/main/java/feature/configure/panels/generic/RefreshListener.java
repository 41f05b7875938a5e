package feature.configure.panels.generic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh timer tick of the wait dialog: once the work has run past the first tick, the dialog is
 * shown, unless it is already up or was aborted.
 */
class RefreshListener implements ActionListener
{
   final IndexWaitDialog dialog;

   RefreshListener(IndexWaitDialog aDialog)
   {
      dialog = aDialog;
   }

   public void actionPerformed(ActionEvent e)
   {
      if (dialog.isVisible() || dialog.isAborted())
         return;
      dialog.pack();
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);
   }
}
