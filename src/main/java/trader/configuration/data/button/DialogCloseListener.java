/*
 * Routes the window-closing event of the button dialog to ConfigureButtonDialog.cancel, so closing
 * the window by its frame works like cancelling the dialog.
 */
package trader.configuration.data.button;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the button dialog's window cancels the dialog. */
class DialogCloseListener extends WindowAdapter {
    final ConfigureButtonDialog dialog;

    DialogCloseListener(ConfigureButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        ConfigureButtonDialog.cancel(dialog);
    }
}
