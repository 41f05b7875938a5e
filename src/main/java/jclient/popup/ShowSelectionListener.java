/*
 * Click handler for a rate item: if the item has a column, the main window applies the item's
 * display type; otherwise the click does nothing.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSelectionListener implements ActionListener
{
    final RateItem owner;
    
    ShowSelectionListener(RateItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (RateItem.getColumn(owner) != null)
            RateItem.getApp().getMainWindow().apply(RateItem.getDisplayType(owner));
    }
}
