package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Loads the basket file named in the panel. */
class LoadButtonListener implements ActionListener
{
    final BasketPanel owner;

    LoadButtonListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onLoad();
    }
}
