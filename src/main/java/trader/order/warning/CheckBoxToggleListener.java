package trader.order.warning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

/**
 * Stores the state of the "always do this" check box in the client settings.
 */
class CheckBoxToggleListener implements ActionListener {

    final OmsWarning owner;

    CheckBoxToggleListener(OmsWarning owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the box at event time, so the saved setting always matches the current tick.
        ClientContext.instance().getSettings().getOrderSettings().setAlwaysDoThis(owner.checkBox.isSelected());
    }
}
