/*
 * Switches a TapeColumnsDialog2 between a trades-only column mode and a trades-with-NBBO-price
 * mode from two tag buttons, with paths as taken while the guard is null. The first tag sets
 * TRADES and disposes the dialog only if its tag state is on. The second tag sets
 * TRADES_AND_NBBO_PRICE and disposes only if the checkbox is allowed. An event from any other
 * source disposes the dialog directly.
 */
package feature.tape.columns;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import cybezo.settings.TapeColumnMode;

import jutils.StringUtils;

import trader.common.tag.TagButton;

class ModeButtonListener implements ActionListener {
    final TapeColumnsDialog2 dialog;

    ModeButtonListener(TapeColumnsDialog2 columnsDialog) {
        this.dialog = columnsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StringUtils[] guard = ColumnState.getGuardState();
        Object source = event.getSource();
        TagButton button = TapeColumnsDialog2.getFirstTag(this.dialog);
        TapeColumnsDialog2 target;
        if (guard == null) {
            if (source == button) {
                // The mode is stored before the close check, so it stays changed even when the
                // dialog is left open.
                TapeColumnsDialog2.setColumnMode(this.dialog, TapeColumnMode.TRADES);
                target = this.dialog;
                if (guard == null) {
                    if (!TapeColumnsDialog2.isTagStateOn(target)) {
                        return;
                    }
                    target = this.dialog;
                }
                target.dispose();
                return;
            }
            source = event.getSource();
            button = TapeColumnsDialog2.getSecondTag(this.dialog);
        }
        if (source == button) {
            // Like the first tag, the mode change is kept whether or not isCheckboxAllowed lets
            // the dialog close.
            TapeColumnsDialog2.setColumnMode(this.dialog, TapeColumnMode.TRADES_AND_NBBO_PRICE);
            target = this.dialog;
            if (guard == null) {
                if (!TapeColumnsDialog2.isCheckboxAllowed(target)) {
                    return;
                }
                target = this.dialog;
            }
        } else {
            target = this.dialog;
        }
        target.dispose();
    }
}
