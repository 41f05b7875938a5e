/*
 * Adapts a quote details owner to the hotkey framework. It reports the quote details context for
 * both normal and focus lookups, and forwards frame, hotkey manager, column and blotter component
 * requests to the owner given at construction. Both selection checks return false for any
 * selection, and refresh does nothing, so this handler only supplies context and components.
 */
package trader.quotedetails;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

public class QuoteDetailsHotkeyHandler extends HotkeyHandler2 
{
    private final QuoteDetailsOwner owner;
    
    public QuoteDetailsOwner getContent()
    {
        return owner;
    }
    
    @Override
    public Context getContext()
    {
        return Context.QUOTE_DETAILS;
    }

    @Override
    public Context getFocusContext()
    {
        return Context.QUOTE_DETAILS;
    }
    
    //--------------------------------------------------------------------------------

    public QuoteDetailsHotkeyHandler(QuoteDetailsOwner owner)
    {
        super(OrderKind.QUOTE_DETAILS);
        this.owner = owner;
    }


    //--------------------------------------------------------------------------------

    
    @Override
    public JFrame getFrame()
    {        
        return owner.getWindow();
    }


    @Override
    public void refresh()
    {

    }


    @Override
    public boolean canExecute(HotkeySelection2[] selection)
    {
        // False for any selection, including an empty or null array, because the argument is never
        // read; canModify does the same.
        return false;
    }


    @Override
    public boolean canModify(HotkeySelection2[] selection)
    {
        return false;
    }


    @Override
    public HotkeyMgr getHotkeyMgr()
    {
        return owner.getHotkeyMgr();
    }


    @Override
    public Columns getColumns()
    {
        return owner.getConfig().getColumns();
    }


    @Override
    public BlotterComponent getBlotterComponent()
    {
        // This goes two steps through the owner, so the owner must already hold content when it is
        // asked.
        return owner.getContent().getBlotterComponent();
    }
}
