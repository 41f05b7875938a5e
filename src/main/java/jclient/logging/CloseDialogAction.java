/*
 * A button action labelled with Tags.CLOSE that disposes the CellValueCalculator it was built with
 * whenever it is performed.
 */
package jclient.logging;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/**
 * See {@link jclient.logging.CellValueCalculator}.
 */
class CloseDialogAction extends ActionBase {
    public CloseDialogAction(CellValueCalculator calculator) {
        super(Tags.CLOSE);
        owner = calculator;
    }

    @Override
    public void perform(ActionEvent evt) {
        owner.dispose();
    }

    /**
     * The dialog that perform disposes; it is fixed when the action is constructed.
     */
    final CellValueCalculator owner;
}
