/*
 * Auto-completes the combo text. After each insertion it looks up a choice matching the current
 * text and, after a short delay, replaces the text with that choice's label and selects it all. An
 * AtomicBoolean makes sure only one lookup-and-replace is in flight at a time.
 */
package veldaren;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jcolumn.model.ComboChoice;

import twslaunch.jutils.thread.DelayedTask;

class ComboTextListener implements DocumentListener
{
    /**
     * Creates a new ComboTextListener object.
     */
    ComboTextListener( final JTSCombo combo )
    {
        this.combo    = combo;
        this.updating = new AtomicBoolean();
    }

    @Override
    public void insertUpdate( DocumentEvent event )
    {
        // While a replacement is pending, insert events are dropped, including those raised by
        // applyMatch's own setText, so completion never triggers another lookup.
        if ( !updating.compareAndSet( false, true ) )
        {
            return;
        }

        final ComboChoice match = JTSCombo.findMatch( combo, combo.getText() );

        if ( match == null )
        {
            updating.set( false );
            return;
        }
        // the flag is cleared by applyMatch once the delayed update has run
        DelayedTask.runLater( 10, () -> applyMatch( match ) );
    }

    @Override
    public void removeUpdate( DocumentEvent event )
    {
    }

    @Override
    public void changedUpdate( DocumentEvent event )
    {
    }

    private void applyMatch( final ComboChoice match )
    {
        combo.setText( match.getLabel());
        // Selecting the whole label lets the next keystroke overwrite the completed text.
        combo.selectAll();
        updating.set( false );
    }

    final JTSCombo     combo;
    private final AtomicBoolean updating;
}
