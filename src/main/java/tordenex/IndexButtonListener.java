/*
 * Forwards each action event to the owning basket panel's index basket handler and ignores the
 * event's contents.
 */
package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens or closes the index basket panel. */
class IndexButtonListener implements ActionListener
{
    final BasketPanel owner;

    IndexButtonListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onIndexBasketButton();
    }
}
