/*
 * Click handler that flips a flag setting. It reads the current value through ColumnFlagMenuItem's
 * static accessor, negates it and writes it back, but only when the owner item has a column.
 * Otherwise it logs an error.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

/**
 * ActionListener for context menu toggle flag in order row.
 * Toggles the flag setting.
 */
class ContextFlagToggleListener implements ActionListener
{
    final ColumnFlagMenuItem owner;
    
    ContextFlagToggleListener(ColumnFlagMenuItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        if( ColumnFlagMenuItem.columnOf( owner ) != null )
        {
            // The read and write take no reference to the owner; only the column check uses it.
            boolean value = !ColumnFlagMenuItem.readSettingOf();
            ColumnFlagMenuItem.writeSettingOf( value );
        }
        else
            StringUtils.logError( "unexpected context" );
    }
}
