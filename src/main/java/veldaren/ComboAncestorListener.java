/*
 * One-shot listener that opens the combo's hot list popup, anchored at the combo's location in its
 * window, the first time the combo itself is reported as added.
 */
package veldaren;

import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class ComboAncestorListener implements AncestorListener
{
    @Override
    public void ancestorAdded( AncestorEvent event )
    {
        // Events that report some other ancestor are ignored.
        if ( event.getAncestor() != combo )
        {
            return;
        }
        combo.openHotListPopup( SwingUtilities.getWindowAncestor( combo ), combo.getLocation(), null );
        // Removing itself after opening means later re-parenting does not reopen the popup.
        combo.removeAncestorListener( this );
    }

    @Override
    public void ancestorRemoved( AncestorEvent event )
    {
    }

    @Override
    public void ancestorMoved( AncestorEvent event )
    {
    }

    /**
     * Creates a new ComboAncestorListener object.
     */
    ComboAncestorListener( final JTSCombo combo )
    {
        this.combo = combo;
    }

    final JTSCombo combo;
}
