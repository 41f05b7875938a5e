package veldaren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the focus back to a non-modal dialog's parent window when the dialog closes.
 */
class WindowCloseListener extends WindowAdapter
{
    private final BaseDialog dialog;

    WindowCloseListener( BaseDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosed( WindowEvent e )
    {
        BaseDialog.requestParentFocus( dialog );
    }
}
