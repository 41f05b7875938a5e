package veldaren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Registers a dialog in the client's window status registry while it is open.
 */
class WindowStateListener extends WindowAdapter
{
    private final BaseDialog dialog;

    WindowStateListener( BaseDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened( WindowEvent e )
    {
        BaseDialog.registerStatus( dialog );
    }

    @Override
    public void windowClosed( WindowEvent e )
    {
        BaseDialog.unregisterStatus( dialog );
    }
}
