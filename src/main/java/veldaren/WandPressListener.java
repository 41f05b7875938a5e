package veldaren;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * Opens a combo's list when the left button is pressed on it; the events then go on to the
 * delegate, when there is one.
 */
class WandPressListener extends MouseAdapter
{
    private final JTSCombo combo;
    private final MouseListener delegate;

    WandPressListener( JTSCombo combo, MouseListener delegate )
    {
        this.combo = combo;
        this.delegate = delegate;
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        if ( SwingUtilities.isLeftMouseButton( e ) && combo.isEnabled() )
            open( combo );
        if ( delegate != null )
            delegate.mousePressed( e );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        if ( delegate != null )
            delegate.mouseReleased( e );
    }

    /** Opens the list below the combo: on one click when the combo asks for it. */
    static void open( JTSCombo combo )
    {
        Point below = new Point( 0, combo.getHeight() );
        if ( combo.openOnSingleClick() )
            combo.openPopupOnSingleClick( SwingUtilities.getWindowAncestor( combo ), below );
        else
            combo.innershow( combo, below );
    }
}
