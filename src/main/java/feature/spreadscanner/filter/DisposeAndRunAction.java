/*
 * Listener that disposes the filter dialog first, then passes the task to StringUtils.runLater
 * instead of running it inside the event handler.
 */
package feature.spreadscanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class DisposeAndRunAction implements ActionListener {
   final Runnable task;
   final FilterDialog dialog;

   DisposeAndRunAction(FilterDialog dialog, Runnable task) {
      super();
      this.dialog = dialog;
      this.task = task;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      dialog.dispose();
      StringUtils.runLater(task);
   }
}
