/*
 * Listens for key presses on a JTSCombo: Down opens its popup just below the combo, but only while
 * it is closed and enabled, and Escape closes every popup while one shows. Other keys pass through
 * untouched.
 */
package veldaren;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard for a combo: Alt+Down or Down opens its list when closed, Escape closes any open
 * list.
 */
class ComboKeyHandler extends KeyAdapter
{
    private final JTSCombo combo;

    ComboKeyHandler( JTSCombo combo )
    {
        this.combo = combo;
    }

    @Override
    public void keyPressed( KeyEvent e )
    {
        switch ( e.getKeyCode() )
        {
        case KeyEvent.VK_DOWN:
            if ( !combo.windowIsVisible() && combo.isEnabled() )
            {
                combo.innershow( combo, new Point( 0, combo.getHeight() ) );
                // The key is consumed only when the popup really opened, so a failed open leaves
                // Down for other listeners.
                if ( combo.windowIsVisible() )
                    e.consume();
            }
            break;
        case KeyEvent.VK_ESCAPE:
            if ( combo.windowIsVisible() )
            {
                combo.closeAllPopups();
                e.consume();
            }
            break;
        default:
            break;
        }
    }
}
