/*
 * Passes action events on to the owner's change listener, but only when
 * AccessPredicate.shouldForward accepts the event and that listener is not null.
 */
package trader.alert.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    final AccessPredicate owner;

    ForwardingActionListener(AccessPredicate owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (AccessPredicate.shouldForward(this.owner, ae) == false) return;
        ActionListener delegate = owner.getChangeListener();
        if (delegate == null) return;
        delegate.actionPerformed(ae);
    }
}
