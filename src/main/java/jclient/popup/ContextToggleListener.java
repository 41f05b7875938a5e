/*
 * Click handler that flips a column setting. It reads the current value through
 * ColumnToggleMenuItem's static accessor, negates it and writes it back, but only when the owner
 * item has a column. Otherwise it logs an error.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

/**
 * ActionListener for context menu toggle column.
 * Toggles the column setting.
 */
class ContextToggleListener implements ActionListener
{
    final ColumnToggleMenuItem owner;
    
    ContextToggleListener(ColumnToggleMenuItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        if( ColumnToggleMenuItem.columnOf( owner ) != null )
        {
            // The read and write take no reference to the owner; only the column check uses it.
            boolean value = !ColumnToggleMenuItem.readSettingOf();
            ColumnToggleMenuItem.writeSettingOf( value );
        }
        else
            StringUtils.logError( "unexpected context" );
    }
}
