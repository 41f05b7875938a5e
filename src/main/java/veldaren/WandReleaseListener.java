package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * Opens a combo's list when the left button is released on it, so a press that starts a text
 * selection does not open it; the events then go on to the delegate, when there is one.
 */
class WandReleaseListener extends MouseAdapter
{
    private final JTSCombo combo;
    private final MouseListener delegate;

    WandReleaseListener( JTSCombo combo, MouseListener delegate )
    {
        this.combo = combo;
        this.delegate = delegate;
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        if ( delegate != null )
            delegate.mousePressed( e );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        if ( SwingUtilities.isLeftMouseButton( e ) && combo.isEnabled() && combo.contains( e.getPoint() ) )
            WandPressListener.open( combo );
        if ( delegate != null )
            delegate.mouseReleased( e );
    }
}
