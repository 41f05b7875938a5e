/*
 * Action that forwards to the owning journal header's delete handler; the event argument is
 * ignored, so every trigger behaves the same.
 */
package feature.configure.panels.custom;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class DeleteAction extends ActionBase {

    DeleteAction(JournalHeader owner, Tag text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void execute(ActionEvent arg0) {
        owner.onDelete();
    }

    final JournalHeader owner;
}
