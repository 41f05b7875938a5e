package pelbetec;

import java.awt.Frame;
import java.awt.Window;

/**
 * Brings windows back to the user after a command ran from elsewhere.
 */
public final class WindowFocus
{
    private WindowFocus()
    {
    }

    /** Shows the window, restores it when minimized, brings it to the front and gives it the focus. */
    public static void activate( Window window )
    {
        if ( window == null )
        {
            return;
        }
        if ( !window.isVisible() )
        {
            window.setVisible( true );
        }
        if ( window instanceof Frame )
        {
            Frame frame = (Frame) window;
            if ( ( frame.getExtendedState() & Frame.ICONIFIED ) != 0 )
            {
                frame.setExtendedState( frame.getExtendedState() & ~Frame.ICONIFIED );
            }
        }
        window.toFront();
        window.requestFocus();
    }
}
