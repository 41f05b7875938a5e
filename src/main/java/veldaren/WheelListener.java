package veldaren;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Steps a combo's value up or down with the mouse wheel.
 */
class WheelListener implements MouseWheelListener
{
    private final JTSCombo combo;

    WheelListener( JTSCombo combo )
    {
        this.combo = combo;
    }

    @Override
    public void mouseWheelMoved( MouseWheelEvent e )
    {
        if ( combo.isEnabled() && combo.isEditable() )
            JTSCombo.wheelMoved( combo, e );
    }
}
