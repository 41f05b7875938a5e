package veldaren;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.text.Caret;

/**
 * Focus side of select-on-click: the select-all caret keeps the blink rate of the caret it
 * replaced, and leaving the field cancels a pending select-all.
 */
class RendererShapeSelector implements FocusListener
{
    private final JTSCombo combo;
    private final AtomicBoolean selectOnFocus;
    private final Caret originalCaret;

    RendererShapeSelector( JTSCombo combo, AtomicBoolean selectOnFocus, Caret originalCaret )
    {
        this.combo = combo;
        this.selectOnFocus = selectOnFocus;
        this.originalCaret = originalCaret;
    }

    @Override
    public void focusGained( FocusEvent e )
    {
        Caret caret = combo.getCaret();
        if ( caret != null && originalCaret != null && caret != originalCaret )
            caret.setBlinkRate( originalCaret.getBlinkRate() );
    }

    @Override
    public void focusLost( FocusEvent e )
    {
        if ( !e.isTemporary() )
            selectOnFocus.set( false );
    }
}
