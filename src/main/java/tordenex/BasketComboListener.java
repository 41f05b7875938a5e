package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Loads the basket file picked in the panel's file combo. */
class BasketComboListener implements ActionListener
{
    final BasketPanel owner;

    BasketComboListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        BasketPanel.fileSelected(owner, e);
    }
}
