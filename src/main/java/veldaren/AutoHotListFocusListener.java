package veldaren;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.DocumentListener;

/**
 * Completes price aliases in a combo while it has the focus: the text listener follows the
 * typing only between focus gained and focus lost.
 */
class AutoHotListFocusListener implements FocusListener
{
    private final JTSCombo combo;
    private final DocumentListener textListener;

    AutoHotListFocusListener( JTSCombo combo, DocumentListener textListener )
    {
        this.combo = combo;
        this.textListener = textListener;
    }

    @Override
    public void focusGained( FocusEvent e )
    {
        combo.getDocument().removeDocumentListener( textListener );
        combo.getDocument().addDocumentListener( textListener );
    }

    @Override
    public void focusLost( FocusEvent e )
    {
        combo.getDocument().removeDocumentListener( textListener );
    }
}
