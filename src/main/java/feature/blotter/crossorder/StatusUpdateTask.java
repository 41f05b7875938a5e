/*
 * Shows a message fixed at construction over its DatePanel when run.
 */
package feature.blotter.crossorder;

import jutils.StringUtils;

class StatusUpdateTask implements Runnable {

    final String message;
    final DatePanel dialog;

    StatusUpdateTask( DatePanel parentDialog, String _message )
    {
      dialog = parentDialog;
      message = _message;
    }

    @Override
    public void run()
    {
      StringUtils.showMessage(dialog, message);
    }
}
