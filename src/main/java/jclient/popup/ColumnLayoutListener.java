/*
 * Layout callback for a column layout menu item: on each layout change it looks up the owner's
 * column in its table's column layout and reapplies that layout to the table component.
 */
package jclient.popup;

import jcolumn.Layout;

import jtable.layout.LayoutCallback;

class ColumnLayoutListener implements LayoutCallback
{
    final ColumnLayoutMenuItem owner;
    
    ColumnLayoutListener(ColumnLayoutMenuItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void layoutChanged( Layout layout )
    {
        if( ColumnLayoutMenuItem.getTable( owner ).columnLayout().find( ColumnLayoutMenuItem.getColumn( owner ) )
            .apply( ColumnLayoutMenuItem.getTable( owner ).getComponent(), true ).isValid() )
        {
            // result is not used
        }
    }
}
