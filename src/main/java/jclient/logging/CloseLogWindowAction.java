/*
 * A button action labelled with Tags.CANCEL whose perform disposes the EdtTask it was created
 * with.
 */
package jclient.logging;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/**
 * Closes the {@link EdtTask} dialog.
 */
class CloseLogWindowAction extends ActionBase {
    public CloseLogWindowAction(EdtTask edtTask) {
        super(Tags.CANCEL);
        owner = edtTask;
    }

    @Override
    public void perform(ActionEvent evt) {
        owner.dispose();
    }

    /**
     * The dialog disposed on each perform.
     */
    final EdtTask owner;
}
