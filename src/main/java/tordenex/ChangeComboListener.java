package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the limit field when the change type chosen in the basket panel takes a limit. */
class ChangeComboListener implements ActionListener
{
    final BasketPanel owner;

    ChangeComboListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        BasketPanel.refreshChangeCombo(owner);
    }
}
