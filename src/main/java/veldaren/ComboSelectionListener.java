/*
 * Whenever the list selection changes, copies the hot list selector's chosen value into the combo
 * text, formatted by the combo, and then finishes the selection.
 */
package veldaren;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ComboSelectionListener implements ListSelectionListener
{
    @Override
    public void valueChanged( ListSelectionEvent event )
    {
        if ( JTSCombo.getHotListSelector( combo ) == null )
        {
            return;
        }

        final Object s = JTSCombo.getHotListSelector( combo ).getSelectedValue();

        // A null selected value leaves the text and selection state untouched.
        if ( s == null )
        {
            return;
        }

        // compareAndSet lets only one pass run at a time, so an event arriving while the text is
        // being applied finds the guard set and returns instead of recursing.
        if ( !JTSCombo.getSelectionGuard( combo ).compareAndSet( false, true ) )
        {
            return;
        }
        JTSCombo.applySelectedText( combo, JTSCombo.formatSelection( combo, JTSCombo.getHotListSelector( combo ).getSelectedValue() ) );
        JTSCombo.finishSelection( combo );
        JTSCombo.getSelectionGuard( combo ).set( false );
    }

    /**
     * Creates a new ComboSelectionListener object.
     */
    ComboSelectionListener( final JTSCombo combo )
    {
        this.combo = combo;
    }

    final JTSCombo combo;
}
