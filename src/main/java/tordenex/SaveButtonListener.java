package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Saves the basket; blank categories are not allowed from the button. */
class SaveButtonListener implements ActionListener
{
    final BasketPanel owner;

    SaveButtonListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.saveBasket(false);
    }
}
