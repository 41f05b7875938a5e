/*
 * Swing action that passes the owner's currently selected value to the owner's handler once the
 * owner's state is ready.
 */
package feature.inline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OrderAction extends AbstractAction {

    final DestinationTreeModel owner;

    OrderAction( DestinationTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(!owner.getState().isReady()) return;
        owner.getHandler().handle(DestinationTreeModel.getSelectedValue(owner));
    }
}
