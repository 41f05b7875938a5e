/*
 * Click handler for a price column menu item: if the item has a column, the main window applies
 * the item's display type; otherwise the click does nothing.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandDispatchListener implements ActionListener
{
    final PriceColumnMenuItem owner;
    
    CommandDispatchListener(PriceColumnMenuItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (PriceColumnMenuItem.getColumn(owner) != null)
            PriceColumnMenuItem.getApp(owner).getMainWindow().apply(PriceColumnMenuItem.getDisplayType(owner));
    }
}
