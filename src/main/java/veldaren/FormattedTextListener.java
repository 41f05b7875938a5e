/*
 * Listens on an integer text field's document. On every insert, remove or change, it first parses
 * the text into the field's int value and then relays the same event to the listeners in the
 * owner's documentListeners list. Parsing before relaying means those listeners already see the
 * updated int value.
 */
package veldaren;

import java.text.ParseException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormattedTextListener implements DocumentListener
{
    /**
     * Creates a new FormattedTextListener object.
     */
    FormattedTextListener( final IntegerTextField owner )
    {
        this.owner = owner;
    }

    @Override
    public void insertUpdate( DocumentEvent event )
    {
        syncValue();

        for ( final DocumentListener documentListener: owner.documentListeners.getListeners( DocumentListener.class ) )
        {
            documentListener.insertUpdate( event );
        }
    }

    @Override
    public void removeUpdate( DocumentEvent event )
    {
        syncValue();

        for ( final DocumentListener documentListener: owner.documentListeners.getListeners( DocumentListener.class ) )
        {
            documentListener.removeUpdate( event );
        }
    }

    @Override
    public void changedUpdate( DocumentEvent event )
    {
        syncValue();

        for ( final DocumentListener documentListener: owner.documentListeners.getListeners( DocumentListener.class ) )
        {
            documentListener.changedUpdate( event );
        }
    }

    /**
     * Parses the current text and pushes it to the owner as an int value.
     */
    private synchronized void syncValue()
    {
        // The owner's syncing flag turns a nested call, made while a sync is in progress, into a
        // no-op instead of a second parse.
        if ( IntegerTextField.isSyncing(owner) )
        {
            return;
        }
        IntegerTextField.setSyncing(owner, true);

        try
        {
            final Number value = (Number)owner.getFormatter().stringToValue( owner.getText() );
            owner.setIntValue(value.intValue());
        }
        catch ( final ParseException e )
        {
            // Unparseable text is only logged; the int value keeps its previous setting and
            // relaying still goes ahead.
            jutils.StringUtils.logException(e);
        }

        // Reached on both paths because the catch does not rethrow, so a parse error does not
        // leave the field marked as syncing.
        IntegerTextField.setSyncing(owner, false);
    }

    final IntegerTextField owner;
}
