/*
 * On any action event, asks the blotter model's selection handler to refresh against that same
 * model.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionRefreshAction implements  ActionListener {
    final BlotterModel owner;

    SelectionRefreshAction(BlotterModel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectionHandler().refresh(owner);
    }
}
