package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lets the user pick a basket file and loads it. */
class BrowseButtonListener implements ActionListener
{
    final BasketPanel owner;

    BrowseButtonListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        BasketPanel.browse(owner);
    }
}
