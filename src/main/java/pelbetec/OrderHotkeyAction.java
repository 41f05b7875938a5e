package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

/**
 * A hotkey action on orders: it needs a trading session and works through the hotkey handler of
 * the window the orders are selected in.
 */
public abstract class OrderHotkeyAction extends HotkeyAction
{
    protected OrderHotkeyAction( String key, boolean global )
    {
        super( key, global, ApplicationMode.TRADING );
    }

    protected OrderHotkeyAction( Tag tag, Tag description )
    {
        super( tag, description, ApplicationMode.TRADING );
    }

    protected OrderHotkeyAction( Tag tag )
    {
        super( tag, ApplicationMode.TRADING );
    }

    /** The hotkey handler of the component's window, or null. */
    protected HotkeyHandler2 getHotkeyHandler( Component component )
    {
        return findHandler( component );
    }

    /** What is selected in the component's window. */
    protected SelectionGroup getSelectionGroup( Component component )
    {
        return selectionGroupOf( component );
    }

    /** The session the action runs in. */
    protected ClientContext app()
    {
        return client();
    }

    /** Order actions need a selected order unless they are global. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        if ( !super.isEnabled( group ) )
        {
            return false;
        }
        return isGlobal() || ( group != null && group.first() != null && group.first().hasOrder() );
    }
}
